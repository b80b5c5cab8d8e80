/*
 * Holds the toggle's tint pair and picks one by selection state, with value-based equality and
 * hashing over both colors.
 */
package com.galrifen.jbl.feature.gesture.component

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

class GestureQuantumRadioColors(
    val selectedColor: Color,
    val unselectedColor: Color,
) {
    /**
     * Passing Color.Unspecified for either argument keeps this instance's current color, so
     * copy(Red, Color.Unspecified) changes only the selected tint.
     */
    fun copy(
        selectedColor: Color,
        unselectedColor: Color,
    ) = GestureQuantumRadioColors(
        selectedColor = selectedColor.takeOrElse { this.selectedColor },
        unselectedColor = unselectedColor.takeOrElse { this.unselectedColor },
    )

    fun color(
        selected: Boolean
    ): Color = if (selected) selectedColor else unselectedColor


    override fun equals(
        other: Any?
    ) : Boolean {
        if (this === other) return true
        if (other !is GestureQuantumRadioColors) return false

        if (selectedColor != other.selectedColor) return false
        if (unselectedColor != other.unselectedColor) return false

        return true
    }

    /**
     * Combines both colors so that equal instances hash equally, matching equals.
     */
    override fun hashCode(): Int {
        var result = selectedColor.hashCode()
        result = 31 * result + unselectedColor.hashCode()
        return result
    }
}
