/*
 * Holds a title string and a desc string together as one immutable value.
 */
package com.galrifen.jbl.feature.gesture.model

data class ButtonTexts(
    val title: String,
    val desc: String,
)
