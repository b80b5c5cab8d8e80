/*
 * Serializable wrapper whose smartAudioVideo entry may be missing from the input and then defaults
 * to null.
 */
package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.Serializable

@Serializable
data class OthersConfig(
    val smartAudioVideo: SmartAudioVideo? = null
)
