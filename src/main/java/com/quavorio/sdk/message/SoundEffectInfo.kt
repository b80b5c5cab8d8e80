package com.quavorio.sdk.message

/**
 * Sound effect: status 1 on, 0 off, and which effect.
 */
data class SoundEffectInfo(
    var status: Int = -1,
    var effectType: SoundEffectType? = null,
) {
    enum class SoundEffectType {
        Standard,
        TrebleBoost,
        BassBoost,
        Studio,
        Professional;

        companion object {
            /**
             * Matches on ordinal; a value outside the entries gives null.
             */
            fun findByValue(value: Byte): SoundEffectType? = entries.find { it.ordinal == value.toInt() }
        }
    }
}
