/*
 * Holds a user profile's microphone settings as a serializable model, mapping snake_case JSON keys
 * to optional integer-valued settings and keeping the equalizer as a raw JsonElement. Equality is
 * loose: two instances match when every setting they both carry agrees, so a partial profile
 * equals any fuller profile with matching overlap.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.values

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Missing JSON keys fall back to the null defaults, so a payload with only some settings still
 * decodes.
 */
@Serializable
data class UserProfileMicrophoneInfo(
    val sidetone: MicrophoneInfoSubIntValue? = null,
    @SerialName("dynamic_range_control") val dynamicRangeControl: MicrophoneInfoSubIntValue? = null,
    @SerialName("noise_gate") val noiseGate: MicrophoneInfoSubIntValue? = null,
    @SerialName("noise_reduction") val noiseReduction: MicrophoneInfoSubIntValue? = null,
    @SerialName("polar_pattern") val polarPattern: MicrophoneInfoSubIntValue? = null,
    @SerialName("noise_suppression") val noiseSuppression: MicrophoneInfoSubIntValue? = null,
    @SerialName("sound_effect") val soundEffect: MicrophoneInfoSubIntValue? = null,
    @SerialName("microphone_equalizer") val equalizer: JsonElement? = null,
) {
    // Only settings that carry a value on both sides are compared; the equalizer is ignored.
    override fun equals(other: Any?): Boolean {
        // An identical reference is equal without building the pair list.
        if (this === other) return true
        if (other !is UserProfileMicrophoneInfo) return false
        // Matching settings are collected here, then all checked together at the end.
        val pairs = mutableListOf<Pair<MicrophoneInfoSubIntValue?, MicrophoneInfoSubIntValue?>>()
        // A wrapper whose value is null counts as absent, just like a null wrapper.
        if (sidetone?.value != null && other.sidetone?.value != null) {
            pairs.add(sidetone to other.sidetone)
        }
        if (dynamicRangeControl?.value != null && other.dynamicRangeControl?.value != null) {
            pairs.add(dynamicRangeControl to other.dynamicRangeControl)
        }
        if (noiseGate?.value != null && other.noiseGate?.value != null) {
            pairs.add(noiseGate to other.noiseGate)
        }
        if (noiseReduction?.value != null && other.noiseReduction?.value != null) {
            pairs.add(noiseReduction to other.noiseReduction)
        }
        if (polarPattern?.value != null && other.polarPattern?.value != null) {
            pairs.add(polarPattern to other.polarPattern)
        }
        if (noiseSuppression?.value != null && other.noiseSuppression?.value != null) {
            pairs.add(noiseSuppression to other.noiseSuppression)
        }
        if (soundEffect?.value != null && other.soundEffect?.value != null) {
            pairs.add(soundEffect to other.soundEffect)
        }
        // With no shared settings the list is empty and all returns true. For example, sidetone 1
        // plus noise gate 2 equals sidetone 1 alone. Each pair compares whole wrappers through
        // their own equals, not only value.
        return pairs.all { (first, second) -> first == second }
    }

    override fun hashCode(): Int {
        // equals skips any setting missing on either side, so a profile with no settings equals
        // every other; only a constant hash stays consistent with that.
        return 0
    }
}
