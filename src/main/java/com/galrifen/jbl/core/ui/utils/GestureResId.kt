/*
 * Holds four gesture-control image resource ids, each defaulting to zero when not supplied.
 */
package com.galrifen.jbl.core.ui.utils

data class GestureResId(
    val leftGestureCtlImgResId: Int = 0,
    val rightGestureCtlImgResId: Int = 0,
    val thirdGestureCtlImgResId: Int = 0,
    val fourthGestureCtlImgResId: Int = 0
)
