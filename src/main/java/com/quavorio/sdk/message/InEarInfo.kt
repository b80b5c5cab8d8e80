package com.quavorio.sdk.message

/**
 * In-ear state of each earbud as the device reports it; -1 when not reported.
 */
data class InEarInfo(
    var leftInEar: Int = -1,
    var rightInEar: Int = -1,
)
