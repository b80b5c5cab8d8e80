/*
 * Serializable equalizer preset with an id, name and category, whose payload carries calibration,
 * left and right gains, and lists of type, fc, gain and q values.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.collections.immutable.persistentListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PresetEqualizer(
    val id: String,
    val name: String,
    val category: Int,
    val payload: Payload
) {
    /**
     * When decoding, type, fc and gain must be present, while q and the three scalar gains fall
     * back to empty or zero; fc is read and written under the key "fs".
     */
    @Serializable
    data class Payload(
        val calibration: Float = 0f,
        val leftGain: Float = 0f,
        val rightGain: Float = 0f,
        val type: List<Int>,

        @SerialName("fs")
        val fc: List<Float>,
        val gain: List<Float>,
        val q: List<Float> = persistentListOf()
    )
}
