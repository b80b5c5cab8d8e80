/*
 * Left and right sealing values, each -1 until set.
 */
package com.quavorio.sdk.message

data class SealingInfo(
    var leftSealing: Int = -1,
    var rightSealing: Int = -1,
)
