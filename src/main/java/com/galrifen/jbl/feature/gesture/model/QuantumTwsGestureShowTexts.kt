/*
 * Holds string resource ids for gesture labels; every Int id defaults to R.string.empty, while
 * tapAndHoldSecondLineDesc is nullable and defaults to null instead.
 */
package com.galrifen.jbl.feature.gesture.model

import com.galrifen.jbl.feature.gesture.R

data class QuantumTwsGestureShowTexts(
    val titleGesture: Int = R.string.empty,
    val signalTap: Int = R.string.empty,
    val doubleTap: Int = R.string.empty,
    val tripleTap: Int = R.string.empty,
    val tapAndHold: Int = R.string.empty,
    val longPress: Int = R.string.empty,
    val voiceAssistant: Int = R.string.empty,
    val realTapAndHoldLongPress: Int = R.string.empty,
    val tapAndHoldSecondLineDesc: Int? = null,
)
