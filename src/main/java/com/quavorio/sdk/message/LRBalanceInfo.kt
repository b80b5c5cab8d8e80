package com.quavorio.sdk.message

/**
 * Left/right sound balance: whether it is on, and its level.
 */
data class LRBalanceInfo(
    var isOn: Int = -1,
    var level: Int = -1,
)
