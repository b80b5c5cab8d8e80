/*
 * Holds two integer values, focus and nor, as one immutable value.
 */
package com.galrifen.jbl.feature.feedback.model

data class Emotion(
    val focus: Int,
    val nor : Int
)
