/*
 * Holds a named, numbered lighting preset as kotlinx-serializable data, split into groups that
 * each drive one Part with a round time and key frames.
 */
package com.galrifen.jbl.core.data.repository.product.model

import com.galrifen.jbl.core.model.data.LightingFrame
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PresetLighting(
    @SerialName("name")
    val name: String,
    @SerialName("groups")
    val groups: List<Group>,
    @SerialName("id")
    val id: Int,
) {
    /**
     * The part is read and written under the JSON key "name".
     */
    @Serializable
    data class Group(
        @SerialName("name")
        val part: Part,
        @SerialName("totalRoundTime")
        val totalRoundTime: Int,
        @SerialName("keyFrames")
        val keyFrames: List<LightingFrame>,
    )

    @Serializable
    enum class Part {
        Logo, Ring, Notch
    }
}
