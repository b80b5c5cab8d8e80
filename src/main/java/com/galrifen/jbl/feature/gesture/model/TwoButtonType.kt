/*
 * Two button press kinds: a short press and a press-and-hold.
 */
package com.galrifen.jbl.feature.gesture.model

enum class TwoButtonType { ShortPress, PressHold }
