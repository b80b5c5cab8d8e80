package com.quavorio.sdk.message

/**
 * Voice awareness (side tone): on or off, and its level 1..3. A null isOn or a level of -1 means
 * not reported.
 */
class VoiceAwareInfo(
    isOpen: Boolean? = null,
    var level: Int = -1,
) {
    var isOn: Boolean? = isOpen

    override fun equals(other: Any?): Boolean =
        other is VoiceAwareInfo && isOn == other.isOn && level == other.level

    override fun hashCode(): Int = 31 * isOn.hashCode() + level.hashCode()

    override fun toString(): String = "VoiceAwareInfo(isOn=$isOn, level=$level)"
}
