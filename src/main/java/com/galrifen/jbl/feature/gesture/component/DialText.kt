/*
 * Holds the title and the two slide descriptions that DialChooser shows for one dial.
 */
package com.galrifen.jbl.feature.gesture.component

data class DialText(
    val title: String,
    val upDesc: String,
    val downDesc: String
)
