/*
 * Pairs the GestureType for a short press with the one for a long press.
 */
package com.galrifen.jbl.feature.gesture.model

data class ButtonGestureTypes(
    val shortPress: GestureType,
    val longPress: GestureType,
)
