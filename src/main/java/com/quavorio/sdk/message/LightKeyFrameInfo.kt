/*
 * One key frame's colour values, effect and start segment, all defaulting to 0.
 */
package com.quavorio.sdk.message

data class LightKeyFrameInfo(
    var rValue: Int = 0,
    var gValue: Int = 0,
    var bValue: Int = 0,
    var lightEffect: Int = 0,
    var startSegment: Int = 0,
)
