/*
 * Holds left and right enabled flags, both false unless set.
 */
package com.galrifen.jbl.feature.checkmybestfit.model

data class CheckingResult(
    val leftEnabled: Boolean = false,
    val rightEnabled: Boolean = false,
)
