/*
 * Holds, for each of eleven gestures on the left side and the same eleven on the right, a list of
 * string identifiers that kotlinx.serialization can encode and decode as one object.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.Serializable

/**
 * Every property defaults to an empty list, so decoding input that lacks any gesture key still
 * succeeds and leaves that gesture with no identifiers rather than failing.
 */
@Serializable
data class GestureId(
    val singleTapLeft: List<String> = arrayListOf(),
    val doubleTapLeft: List<String> = arrayListOf(),
    val tripleTapLeft: List<String> = arrayListOf(),
    val longPressLeft: List<String> = arrayListOf(),
    val swipeForwardLeft: List<String> = arrayListOf(),
    val swipeBackwardLeft: List<String> = arrayListOf(),
    val swipeUpLeft: List<String> = arrayListOf(),
    val swipeDownLeft: List<String> = arrayListOf(),
    val singleTapHoldLeft: List<String> = arrayListOf(),
    val doubleTapHoldLeft: List<String> = arrayListOf(),
    val releaseTapHoldLeft: List<String> = arrayListOf(),

    val singleTapRight: List<String> = arrayListOf(),
    val doubleTapRight: List<String> = arrayListOf(),
    val tripleTapRight: List<String> = arrayListOf(),
    val longPressRight: List<String> = arrayListOf(),
    val swipeForwardRight: List<String> = arrayListOf(),
    val swipeBackwardRight: List<String> = arrayListOf(),
    val swipeUpRight: List<String> = arrayListOf(),
    val swipeDownRight: List<String> = arrayListOf(),
    val singleTapHoldRight: List<String> = arrayListOf(),
    val doubleTapHoldRight: List<String> = arrayListOf(),
    val releaseTapHoldRight: List<String> = arrayListOf(),
)
