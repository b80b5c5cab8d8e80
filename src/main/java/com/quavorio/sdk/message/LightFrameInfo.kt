/*
 * Holds an on/off flag plus a map from LED groups to their light settings.
 */
package com.quavorio.sdk.message

import com.quavorio.sdk.cst.LedGroup

data class LightFrameInfo(
    @JvmField var isOn: Int = HmConst.OFF,
    var mapRgb: MutableMap<LedGroup, LightGroupInfo> = mutableMapOf()
) {
    fun isOn(): Int = isOn
}
