package com.quavorio.sdk.message

/**
 * Noise control state. filter: 0 off, 1 noise cancelling, 2 talk-through, 3 ambient aware; -1 when
 * not reported.
 */
data class AncSettings(
    var version: Int = -1,
    var filter: Int = -1,
    var level: Int = -1,
    var ancSportsMode: Int = -1,
)
