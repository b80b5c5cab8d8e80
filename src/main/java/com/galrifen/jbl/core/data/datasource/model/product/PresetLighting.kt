/*
 * Serializable model of a named lighting preset, made of groups that each drive one physical part
 * through a timed round of key frames.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import com.galrifen.jbl.core.model.data.LightingFrame
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PresetLighting(
    val id: String,
    val analyzeId: Int,
    val name: String,
    val groups: List<Group>,
) {
    @Serializable
    enum class Part {
        Logo,
        Ring,
        Notch,
    }
    /**
     * The part is read from and written to the JSON key "name", not "part".
     */
    @Serializable
    data class Group(
        @SerialName("name")
        val part: Part,
        val totalRoundTime: Int,
        val keyFrames: List<LightingFrame>
    )
}
