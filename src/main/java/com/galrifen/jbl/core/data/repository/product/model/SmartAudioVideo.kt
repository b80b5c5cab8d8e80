/*
 * Serializable holder of three integer lists; each defaults to an empty list, so fields absent
 * from input decode as empty.
 */
package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.Serializable

@Serializable
data class SmartAudioVideo(
    var normal: List<Int> = mutableListOf(),
    var audio: List<Int> = mutableListOf(),
    var video: List<Int> = mutableListOf()
)
