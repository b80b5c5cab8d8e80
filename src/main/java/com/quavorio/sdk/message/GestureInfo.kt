package com.quavorio.sdk.message

/**
 * The action bound to one gesture, and whether gestures are on.
 */
data class GestureInfo(
    var isOn: Boolean = false,
    var gestureId: Int = -1,
    var actionId: Int = -1,
)
