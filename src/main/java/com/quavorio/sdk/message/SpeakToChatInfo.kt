/*
 * isOn and latency values, each -1 until set, with data-class equality.
 */
package com.quavorio.sdk.message

data class SpeakToChatInfo(
    var isOn: Int = -1,
    var latency: Int = -1,
)
