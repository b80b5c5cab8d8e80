/*
 * Serializable tone entry pairing a Version with a bin string and a sha256 string.
 */
package com.galrifen.jbl.core.network.internal.model

import com.galrifen.jbl.core.model.data.Version
import kotlinx.serialization.Serializable

@Serializable
data class ToneConfig(
    val version: Version,
    val bin: String,
    val sha256: String,
)
