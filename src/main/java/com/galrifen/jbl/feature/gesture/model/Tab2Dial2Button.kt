/*
 * Lists four tabs, two dials then two buttons, whose positions come from the tabIndex extension.
 */
package com.galrifen.jbl.feature.gesture.model

enum class Tab2Dial2Button {
    Dial1,
    Dial2,
    Button1,
    Button2
}
