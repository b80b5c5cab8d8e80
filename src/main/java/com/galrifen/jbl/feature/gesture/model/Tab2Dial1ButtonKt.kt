/*
 * Maps each Tab2Dial1Button to a tab position from 0 to 2 that follows declaration order; JvmName
 * sets the Java class name.
 */
@file:JvmName("Tab2Dial1ButtonKt")

package com.galrifen.jbl.feature.gesture.model

val Tab2Dial1Button.tabIndex: Int
    get() {
        return when (this) {
            Tab2Dial1Button.Dial1 -> 0
            Tab2Dial1Button.Dial2 -> 1
            Tab2Dial1Button.Button -> 2
        }
    }
