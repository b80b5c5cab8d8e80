/*
 * Holds Android string resource ids for the air gesture title and tap labels; each id defaults to
 * R.string.empty when the caller leaves it unset.
 */
package com.galrifen.jbl.feature.gesture.model

import com.galrifen.jbl.feature.gesture.R

data class QuantumTwsAirGestureShowTexts(
    val titleGesture: Int = R.string.empty,
    val signalTap: Int = R.string.empty,
    val doubleTap: Int = R.string.empty,
    val tripleTap: Int = R.string.empty,
    val tapAndHold: Int = R.string.empty,
    val longPress: Int = R.string.empty,
    val realTapAndHoldLongPressText: Int = R.string.empty
)
