/*
 * Converts Tab2Dial2Button values to tab positions 0 to 3 and back; the two getters are inverses,
 * so Button1.tabIndex gives 2 and 2.tabIndexToTab2Dial2Button gives Button1.
 */
@file:JvmName("Tab2Dial2ButtonKt")

package com.galrifen.jbl.feature.gesture.model

val Tab2Dial2Button.tabIndex: Int
    get() {
        return when (this) {
            Tab2Dial2Button.Dial1 -> 0
            Tab2Dial2Button.Dial2 -> 1
            Tab2Dial2Button.Button1 -> 2
            Tab2Dial2Button.Button2 -> 3
        }
    }

/**
 * Any Int outside 0..3, such as 4 or -1, throws IllegalArgumentException rather than falling back
 * to a default tab.
 */
val Int.tabIndexToTab2Dial2Button: Tab2Dial2Button
    get() {
        return when (this) {
            0 -> Tab2Dial2Button.Dial1
            1 -> Tab2Dial2Button.Dial2
            2 -> Tab2Dial2Button.Button1
            3 -> Tab2Dial2Button.Button2
            else -> throw IllegalArgumentException("Unexpected index=$this")
        }
    }
