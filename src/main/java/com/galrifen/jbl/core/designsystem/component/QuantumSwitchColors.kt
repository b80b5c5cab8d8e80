/*
 * Holds the twelve colors a switch can draw: one thumb, one track and one track-stroke color for
 * each mix of enabled and checked. Callers derive variants with copy, where any Color.Unspecified
 * argument keeps the current value. The component reads the color for its state through
 * thumbColor, trackColor and trackStrokeColor. equals and hashCode cover all twelve fields, so two
 * separate instances built from the same colors compare equal.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

/**
 * Represents the colors used by a [QuantumSwitch] in different states.
 */
@Stable
class QuantumSwitchColors internal constructor(
    val checkedThumbColor: Color,
    val checkedTrackColor: Color,
    val checkedTrackStrokeColor: Color,
    val uncheckedThumbColor: Color,
    val uncheckedTrackColor: Color,
    val uncheckedTrackStrokeColor: Color,
    val disabledCheckedThumbColor: Color,
    val disabledCheckedTrackColor: Color,
    val disabledCheckedTrackStrokeColor: Color,
    val disabledUncheckedThumbColor: Color,
    val disabledUncheckedTrackColor: Color,
    val disabledUncheckedTrackStrokeColor: Color,
) {
    /**
     * Every argument is required, so pass Color.Unspecified for any slot that should keep this
     * instance's color. For example, a call with only checkedTrackColor specified and the other
     * eleven Unspecified yields a new instance that differs from this one in that single field.
     * This instance itself is never changed.
     */
    fun copy(
        checkedThumbColor: Color,
        checkedTrackColor: Color,
        checkedTrackStrokeColor: Color,
        uncheckedThumbColor: Color,
        uncheckedTrackColor: Color,
        uncheckedTrackStrokeColor: Color,
        disabledCheckedThumbColor: Color,
        disabledCheckedTrackColor: Color,
        disabledCheckedTrackStrokeColor: Color,
        disabledUncheckedThumbColor: Color,
        disabledUncheckedTrackColor: Color,
        disabledUncheckedTrackStrokeColor: Color,
    ) = QuantumSwitchColors(
        checkedThumbColor.takeOrElse { this.checkedThumbColor },
        checkedTrackColor.takeOrElse { this.checkedTrackColor },
        checkedTrackStrokeColor.takeOrElse { this.checkedTrackStrokeColor },
        uncheckedThumbColor.takeOrElse { this.uncheckedThumbColor },
        uncheckedTrackColor.takeOrElse { this.uncheckedTrackColor },
        uncheckedTrackStrokeColor.takeOrElse { this.uncheckedTrackStrokeColor },
        disabledCheckedThumbColor.takeOrElse { this.disabledCheckedThumbColor },
        disabledCheckedTrackColor.takeOrElse { this.disabledCheckedTrackColor },
        disabledCheckedTrackStrokeColor.takeOrElse {
            this.disabledCheckedTrackStrokeColor
        },
        disabledUncheckedThumbColor.takeOrElse { this.disabledUncheckedThumbColor },
        disabledUncheckedTrackColor.takeOrElse { this.disabledUncheckedTrackColor },
        disabledUncheckedTrackStrokeColor.takeOrElse {
            this.disabledUncheckedTrackStrokeColor
        },
    )

    /**
     * Picks the enabled or disabled pair first, then the member by checked. For example, enabled =
     * false and checked = true returns disabledCheckedThumbColor.
     */
    internal fun thumbColor(
        enabled: Boolean,
        checked: Boolean,
    ): Color = if (enabled) {
        if (checked) checkedThumbColor else uncheckedThumbColor
    } else {
        if (checked) disabledCheckedThumbColor else disabledUncheckedThumbColor
    }

    /**
     * Applies the same selection as thumbColor to the track fill, so enabled = true and checked =
     * false returns uncheckedTrackColor.
     */
    internal fun trackColor(
        enabled: Boolean,
        checked: Boolean,
    ): Color = if (enabled) {
        if (checked) checkedTrackColor else uncheckedTrackColor
    } else {
        if (checked) disabledCheckedTrackColor else disabledUncheckedTrackColor
    }

    /**
     * Applies the same selection to the track outline, so enabled = false and checked = false
     * returns disabledUncheckedTrackStrokeColor.
     */
    internal fun trackStrokeColor(
        enabled: Boolean,
        checked: Boolean,
    ): Color = if (enabled) {
        if (checked) checkedTrackStrokeColor else uncheckedTrackStrokeColor
    } else {
        if (checked) disabledCheckedTrackStrokeColor else disabledUncheckedTrackStrokeColor
    }

    /**
     * Returns true only when all twelve colors match field by field. The first mismatch returns
     * false without checking the rest.
     */
    @Suppress("CyclomaticComplexMethod")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is QuantumSwitchColors) return false

        if (checkedThumbColor != other.checkedThumbColor) return false
        if (checkedTrackColor != other.checkedTrackColor) return false
        if (checkedTrackStrokeColor != other.checkedTrackStrokeColor) return false
        if (uncheckedThumbColor != other.uncheckedThumbColor) return false
        if (uncheckedTrackColor != other.uncheckedTrackColor) return false
        if (uncheckedTrackStrokeColor != other.uncheckedTrackStrokeColor) return false
        if (
            disabledCheckedThumbColor != other.disabledCheckedThumbColor
        ) return false
        if (disabledCheckedTrackColor != other.disabledCheckedTrackColor) return false
        if (
            disabledCheckedTrackStrokeColor != other.disabledCheckedTrackStrokeColor
        ) return false
        if (
            disabledUncheckedThumbColor != other.disabledUncheckedThumbColor
        ) return false
        if (
            disabledUncheckedTrackColor != other.disabledUncheckedTrackColor
        ) return false
        if (
            disabledUncheckedTrackStrokeColor != other.disabledUncheckedTrackStrokeColor
        ) return false

        return true
    }

    /**
     * Folds the same twelve fields in declaration order with the usual multiply-by-31 step, so
     * instances that equals treats as equal get the same hash. Reordering the steps changes the
     * hash values but keeps that rule.
     */
    @Suppress("CyclomaticComplexMethod")
    override fun hashCode(): Int {
        var result = checkedThumbColor.hashCode()
        result = 31 * result + checkedTrackColor.hashCode()
        result = 31 * result + checkedTrackStrokeColor.hashCode()
        result = 31 * result + uncheckedThumbColor.hashCode()
        result = 31 * result + uncheckedTrackColor.hashCode()
        result = 31 * result + uncheckedTrackStrokeColor.hashCode()
        result = 31 * result + disabledCheckedThumbColor.hashCode()
        result = 31 * result + disabledCheckedTrackColor.hashCode()
        result = 31 * result + disabledCheckedTrackStrokeColor.hashCode()
        result = 31 * result + disabledUncheckedThumbColor.hashCode()
        result = 31 * result + disabledUncheckedTrackColor.hashCode()
        result = 31 * result + disabledUncheckedTrackStrokeColor.hashCode()
        return result
    }
}
