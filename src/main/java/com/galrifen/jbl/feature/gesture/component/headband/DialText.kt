/*
 * Holds a dial's title and its up and down descriptions.
 */
package com.galrifen.jbl.feature.gesture.component.headband

data class DialText(
    val title: String,
    val upDescription: String,
    val downDescription: String
)
