/*
 * Holds the label, track and indicator colors of a tab row. copy builds a new set in which each
 * Color.Unspecified argument keeps the current color. equals and hashCode compare all four fields.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

@Stable
class QuantumTabRowColors(
    val selectedLabelColor: Color,
    val unselectedLabelColor: Color,
    val trackColor: Color,
    val indicatorColor: Color
) {
    /**
     * All four arguments are required. For example, copy(Color.Unspecified, Color.Unspecified,
     * Color.Red, Color.Unspecified) changes only trackColor.
     */
    fun copy(
        selectedLabelColor: Color,
        unselectedLabelColor: Color,
        trackColor: Color,
        indicatorColor: Color
    ): QuantumTabRowColors {
        return QuantumTabRowColors(
            selectedLabelColor = selectedLabelColor.takeOrElse { this.selectedLabelColor },
            unselectedLabelColor = unselectedLabelColor.takeOrElse { this.unselectedLabelColor },
            trackColor = trackColor.takeOrElse { this.trackColor },
            indicatorColor = indicatorColor.takeOrElse { this.indicatorColor }
        )
    }

    /**
     * Matches only another QuantumTabRowColors whose four colors are all equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is QuantumTabRowColors) return false

        if (selectedLabelColor != other.selectedLabelColor) return false
        if (unselectedLabelColor != other.unselectedLabelColor) return false
        if (trackColor != other.trackColor) return false
        if (indicatorColor != other.indicatorColor) return false

        return true
    }

    /**
     * Combines the same four fields as equals in declaration order, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = selectedLabelColor.hashCode()
        result = 31 * result + unselectedLabelColor.hashCode()
        result = 31 * result + trackColor.hashCode()
        result = 31 * result + indicatorColor.hashCode()
        return result
    }
}
