package com.quavorio.sdk.message

/**
 * LED brightness: isOn 1 on, 0 off, and its level; -1 when not reported.
 */
class LedBrightnessInfo(
    enable: Int = -1,
    var level: Int = -1,
) {
    @JvmField
    var isOn: Int = enable

    fun isOn(): Int = isOn

    override fun equals(other: Any?): Boolean =
        other is LedBrightnessInfo && isOn == other.isOn && level == other.level

    override fun hashCode(): Int = 31 * isOn.hashCode() + level.hashCode()

    override fun toString(): String = "LedBrightnessInfo(isOn=$isOn, level=$level)"
}
