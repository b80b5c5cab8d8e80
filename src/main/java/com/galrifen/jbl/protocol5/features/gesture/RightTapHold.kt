/*
 * The raw gesture byte that RightTapHoldAdapter passes through as is.
 */
package com.galrifen.jbl.protocol5.features.gesture

data class RightTapHold(
    val value: Byte
)
