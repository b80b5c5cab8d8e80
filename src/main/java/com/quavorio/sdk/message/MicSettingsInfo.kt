/*
 * Carries microphone settings, with -1 marking an unset number; Gson maps the gain and effect
 * fields by their serialized names.
 */
package com.quavorio.sdk.message

import com.google.gson.annotations.SerializedName

data class MicSettingsInfo(
    @JvmField var isOn: Int = -1,
    @SerializedName("micGainLevel")
    var micGainLevel: Int = -1,
    @SerializedName("micEffect")
    var effect: MicEffect? = null
) {
    fun isOn(): Int = isOn

    enum class MicEffect {
        Meeting,
        Performance,
        Studio;

        companion object {
            /**
             * Matches by ordinal, so 0 gives Meeting and 2 gives Studio; any other value returns
             * null.
             */
            fun findByValue(value: Int): MicEffect? {
                values().forEach {
                    if (it.ordinal == value) {
                        return it
                    }
                }
                return null
            }
        }
    }
}
