/*
 * Holds, for the left and right side, a list of strings for each of eleven touch gestures (taps,
 * holds, a hold release, swipes and long press) as one serializable value; the two sides mirror
 * each other field for field.
 */
package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.Serializable

/**
 * Every field defaults to an empty list, so kotlinx.serialization decoding of input that lacks a
 * gesture key yields an empty list instead of failing.
 */
@Serializable
data class GestureId(
    val singleTapLeft: List<String> = ArrayList(),
    val doubleTapLeft: List<String> = ArrayList(),
    val tripleTapLeft: List<String> = ArrayList(),
    val longPressLeft: List<String> = ArrayList(),
    val swipeForwardLeft: List<String> = ArrayList(),
    val swipeBackwardLeft: List<String> = ArrayList(),
    val swipeUpLeft: List<String> = ArrayList(),
    val swipeDownLeft: List<String> = ArrayList(),
    val singleTapHoldLeft: List<String> = ArrayList(),
    val doubleTapHoldLeft: List<String> = ArrayList(),
    val releaseTapHoldLeft: List<String> = ArrayList(),
    val singleTapRight: List<String> = ArrayList(),
    val doubleTapRight: List<String> = ArrayList(),
    val tripleTapRight: List<String> = ArrayList(),
    val longPressRight: List<String> = ArrayList(),
    val swipeForwardRight: List<String> = ArrayList(),
    val swipeBackwardRight: List<String> = ArrayList(),
    val swipeUpRight: List<String> = ArrayList(),
    val swipeDownRight: List<String> = ArrayList(),
    val singleTapHoldRight: List<String> = ArrayList(),
    val doubleTapHoldRight: List<String> = ArrayList(),
    val releaseTapHoldRight: List<String> = ArrayList(),
)
