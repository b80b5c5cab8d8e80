/*
 * Holds three integer lists named normal, audio and video; each defaults to empty when its key is
 * missing from decoded input.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.Serializable

@Serializable
data class SmartAudioVideo(
    var normal: List<Int> = arrayListOf(),
    var audio: List<Int> = arrayListOf(),
    var video: List<Int> = arrayListOf()
)
