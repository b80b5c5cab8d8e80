/*
 * Holds one equalizer preset from a user profile, serialized with kotlinx.serialization, with
 * snake_case keys for timestamps, gains, sample rate and category. The hand-written equals and
 * hashCode compare settings and bands, so two presets that differ only in update or creation time
 * are treated as the same.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.values

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserProfileEqualizerItem(
    val id: String,
    @SerialName("modify_timestamp")
    val updateTime: Long? = null,
    @SerialName("created_time")
    val createTime: Long? = null,
    val name: String,
    @SerialName("left_gain")
    val leftGain: Float,
    @SerialName("right_gain")
    val rightGain: Float,
    val calibration: Float,
    @SerialName("sample_rate")
    val sampleRate: Float,
    val bands: List<UserProfileBand> = emptyList(),
    @SerialName("category_id")
    val category: Int
) {
    // Timestamps are left out of equality and hashing.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserProfileEqualizerItem) return false
        return id == other.id && name == other.name && leftGain == other.leftGain &&
            rightGain == other.rightGain && calibration == other.calibration &&
            sampleRate == other.sampleRate && bands == other.bands && category == other.category
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + name.hashCode()
        // Adding 0f turns -0.0f into 0.0f; equals treats them as equal, so without this step they
        // would hash differently.
        result = result * 31 + (leftGain + 0f).hashCode()
        result = result * 31 + (rightGain + 0f).hashCode()
        result = result * 31 + (calibration + 0f).hashCode()
        result = result * 31 + (sampleRate + 0f).hashCode()
        result = result * 31 + bands.hashCode()
        // The category Int goes in directly, with no hashCode call.
        result = result * 31 + category
        return result
    }

    /**
     * Bands keep their generated data-class equality, which the bands comparison in equals uses.
     */
    @Serializable
    data class UserProfileBand(
        val frequency: Float,
        val type: Int,
        val q: Float,
        val gain: Float,
    )
}
