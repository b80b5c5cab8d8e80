/*
 * Holds the four colors used to draw a side tone progress view as a read-only value. copy builds a
 * new instance and replaces only the colors it is given. equals and hashCode both use all four
 * fields, so two sets with matching colors are treated as the same.
 */
package com.galrifen.jbl.feature.asc.view

import androidx.compose.ui.graphics.Color

/**
 * The constructor is internal, so code outside this module can't create an instance directly; the
 * defaults object and copy return ready ones.
 */
class SideToneProgressViewColors internal constructor(
    val containerColor: Color,
    val contentColor: Color,
    val dividerColor: Color,
    val unselectedDividerColor: Color,
) {
    /**
     * Color.Unspecified means "keep the current color". For example, copy(contentColor =
     * Color.Red) gives red content and leaves the other three unchanged. Because of this,
     * Unspecified itself can't be set through copy.
     */
    fun copy(
        containerColor: Color = Color.Unspecified,
        contentColor: Color = Color.Unspecified,
        dividerColor: Color = Color.Unspecified,
        unselectedDividerColor: Color = Color.Unspecified,
    ): SideToneProgressViewColors {
        return SideToneProgressViewColors(
            if (containerColor == Color.Unspecified) this.containerColor else containerColor,
            if (contentColor == Color.Unspecified) this.contentColor else contentColor,
            if (dividerColor == Color.Unspecified) this.dividerColor else dividerColor,
            if (unselectedDividerColor == Color.Unspecified) {
                this.unselectedDividerColor
            } else {
                unselectedDividerColor
            },
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass also rejects null, because other?.javaClass is null in that case.
        if (javaClass != other?.javaClass) return false

        other as SideToneProgressViewColors

        if (containerColor != other.containerColor) return false
        if (contentColor != other.contentColor) return false
        if (dividerColor != other.dividerColor) return false
        if (unselectedDividerColor != other.unselectedDividerColor) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same four fields that equals compares, using the 31 multiplier, so equal
        // objects get equal hashes.
        var result = containerColor.hashCode()
        result = 31 * result + contentColor.hashCode()
        result = 31 * result + dividerColor.hashCode()
        result = 31 * result + unselectedDividerColor.hashCode()
        return result
    }
}
