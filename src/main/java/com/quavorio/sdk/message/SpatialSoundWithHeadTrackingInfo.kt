/*
 * Holds spatial sound settings; both fields default to -1 when omitted.
 */
package com.quavorio.sdk.message

data class SpatialSoundWithHeadTrackingInfo constructor(
    var isOn: Int = -1,
    var currentType: Int = -1
) {

    companion object {
        const val FIXED = 1
        const val HEAD_TRACKING = 2
    }
}
