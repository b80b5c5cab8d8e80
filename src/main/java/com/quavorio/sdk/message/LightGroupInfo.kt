package com.quavorio.sdk.message

/**
 * Key frames of one LED group by their index, and the time one round of them takes.
 */
data class LightGroupInfo(
    var ledTotalRoundTime: Int = 0,
    var mapRgb: Map<Int, LightKeyFrameInfo> = mapOf(),
)
