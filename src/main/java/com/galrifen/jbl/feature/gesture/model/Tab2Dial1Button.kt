/*
 * Names three tabs, two dials then one button, in the order Dial1, Dial2, Button.
 */
package com.galrifen.jbl.feature.gesture.model

enum class Tab2Dial1Button {
    Dial1,
    Dial2,
    Button
}
