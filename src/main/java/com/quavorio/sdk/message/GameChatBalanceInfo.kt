/*
 * One balance level, defaulting to -1 when not given.
 */
package com.quavorio.sdk.message

data class GameChatBalanceInfo(
    var level: Int = -1,
)
