/*
 * Holds a title and a description string as one immutable value.
 */
package com.galrifen.jbl.feature.gesture.component

data class ButtonTexts(
  val title: String,
  val desc: String,
)
