/*
 * Holds one shared Float constant whose value, 5.5, is not a whole number.
 */
package com.galrifen.jbl.core.ui

object QuantumModalBottomSheetConfig {

    const val MAX_VISIBLE_ITEM: Float = 5.5f

}
