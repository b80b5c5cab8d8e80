/*
 * Gson-mapped settings holding an optional on/off flag and a level that defaults to LOW_LEVEL, the
 * lowest of three constants.
 */
package com.lorvevel.sdk.api.message

import com.google.gson.annotations.SerializedName

data class LorvevelVoiceAwareInfo(
    @SerializedName("isOn")
    var isOn: Boolean? = null,
    @SerializedName("level")
    var level:Int = LOW_LEVEL
) {
    companion object {
        const val LOW_LEVEL = 1
        const val MID_LEVEL = 2
        const val HIGH_LEVEL = 3
    }
}
