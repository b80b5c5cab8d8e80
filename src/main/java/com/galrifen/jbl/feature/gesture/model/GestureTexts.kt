/*
 * Holds Int text ids for gesture controls: button variants carry optional short-press and
 * long-press texts, and dial variants carry title and slide-up/down texts.
 */
package com.galrifen.jbl.feature.gesture.model

interface GestureTexts {

    /**
     * Unlike ButtonTypeTexts and DialTexts, this nested class does not implement GestureTexts, and
     * either of its ids may be null.
     */
    data class TwoButtonTypeTexts(val shortPress: Int?, val pressHold: Int?)

    data class ButtonTypeTexts(
        val shortPressButtonTexts: ButtonTexts?,
        val longPressButtonTexts: ButtonTexts?
    ) : GestureTexts

    data class DialTexts(val titleResId: Int, val slidUpResId: Int, val slidDownResId: Int) : GestureTexts

    data class ButtonTexts(val titleResId: Int, val resId: Int)
}
