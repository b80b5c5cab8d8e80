/*
 * Serializable value that holds an unsigned color, an integer effect and a start segment, with the
 * start segment written under the key start_segment.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.values

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KeyFrame constructor(
    val color: UInt,
    val effect: Int,
    @SerialName("start_segment") val startSegment: Int,
)
