/*
 * Serializable description of one voice prompt file: its filename, language, MD5 checksum string
 * and version.
 */
package com.galrifen.jbl.core.network.model

import com.galrifen.jbl.core.model.data.Version
import kotlinx.serialization.Serializable

@Serializable
data class VoicePromptsConfig(
    val filename: String,
    val language: String,
    val md5: String,
    val version: Version
)
