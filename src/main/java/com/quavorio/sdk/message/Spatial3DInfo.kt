package com.quavorio.sdk.message

/**
 * Spatial sound: isOn 1 on, 0 off, and the current type; -1 when not reported.
 */
data class Spatial3DInfo(
    @JvmField var isOn: Int = -1,
    var currentType: Int = -1,
) {
    fun isOn(): Int = isOn
}
