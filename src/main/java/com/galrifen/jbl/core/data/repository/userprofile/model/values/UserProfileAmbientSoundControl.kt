/*
 * Holds a user profile's ambient sound settings, each an optional AmbientSoundControlSubIntValue,
 * read and written by kotlinx.serialization under snake_case keys, with status keeping its
 * property name. The custom equals compares only the settings that both profiles carry a value
 * for, and hashCode returns a constant so hashing stays consistent with that loose equality.
 */
package com.galrifen.jbl.core.data.repository.userprofile.model.values

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a key absent from the input decodes as null rather than
 * failing.
 */
@Serializable
data class UserProfileAmbientSoundControl(
    val status: AmbientSoundControlSubIntValue? = null,

    @SerialName("adaptive_anc")
    val adaptiveAnc: AmbientSoundControlSubIntValue? = null,

    @SerialName("manual_adaptive_anc_level")
    val manualAdaptiveAncLevel: AmbientSoundControlSubIntValue? = null,

    @SerialName("ear_canal_compensation")
    val earCanalCompensation: AmbientSoundControlSubIntValue? = null,

    @SerialName("leakage_compensation")
    val leakageCompensation: AmbientSoundControlSubIntValue? = null,

    @SerialName("ambient_aware_level")
    val ambientAwareLevel: AmbientSoundControlSubIntValue? = null
) {
    // Only settings that carry a value on both sides take part in the comparison.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserProfileAmbientSoundControl) return false
        // Collects only the settings whose inner value is non-null on both sides; for example, if
        // this has a status value and other's status is null, status is left out.
        val pairs = mutableListOf<Pair<AmbientSoundControlSubIntValue?, AmbientSoundControlSubIntValue?>>()
        if (status?.value != null && other.status?.value != null) {
            pairs.add(status to other.status)
        }
        if (adaptiveAnc?.value != null && other.adaptiveAnc?.value != null) {
            pairs.add(adaptiveAnc to other.adaptiveAnc)
        }
        if (manualAdaptiveAncLevel?.value != null && other.manualAdaptiveAncLevel?.value != null) {
            pairs.add(manualAdaptiveAncLevel to other.manualAdaptiveAncLevel)
        }
        if (earCanalCompensation?.value != null && other.earCanalCompensation?.value != null) {
            pairs.add(earCanalCompensation to other.earCanalCompensation)
        }
        if (leakageCompensation?.value != null && other.leakageCompensation?.value != null) {
            pairs.add(leakageCompensation to other.leakageCompensation)
        }
        if (ambientAwareLevel?.value != null && other.ambientAwareLevel?.value != null) {
            pairs.add(ambientAwareLevel to other.ambientAwareLevel)
        }
        // Each kept pair is compared through the sub-value's own equals; with no pairs collected,
        // all returns true, so the profiles count as equal.
        return pairs.all { (first, second) -> first == second }
    }

    override fun hashCode(): Int {
        // equals skips any setting missing on either side, so a profile with no settings equals
        // every other; only a constant hash stays consistent with that.
        return 0
    }
}
