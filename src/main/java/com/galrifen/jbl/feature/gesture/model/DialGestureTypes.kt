/*
 * Holds one GestureType for dial1 and one for dial2 as an immutable value.
 */
package com.galrifen.jbl.feature.gesture.model

data class DialGestureTypes(
    val dial1: GestureType,
    val dial2: GestureType,
)
