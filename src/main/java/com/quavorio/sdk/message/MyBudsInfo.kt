package com.quavorio.sdk.message

/**
 * Find-my-buds state: beeping and lighting of each earbud, 1 on, 0 off, -1 not reported.
 */
data class MyBudsInfo(
    var leftBeeping: Int = -1,
    var rightBeeping: Int = -1,
    var leftLighting: Int = -1,
    var rightLighting: Int = -1,
)
