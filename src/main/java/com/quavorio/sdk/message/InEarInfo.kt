package com.quavorio.sdk.message

/**
 * In-ear state of each earbud as the raw bytes the device sends.
 */
data class InEarInfo(
    var leftInEar: Byte = -1,
    var rightInEar: Byte = -1,
)
