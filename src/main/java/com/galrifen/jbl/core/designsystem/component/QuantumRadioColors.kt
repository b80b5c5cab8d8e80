/*
 * Holds the fourteen colors a radio button can draw with, grouped into enabled, disabled and
 * pressed sets, and picks one from an enabled/selected pair. copy builds a new instance in which
 * each argument replaces the stored color unless it is Color.Unspecified, in which case takeOrElse
 * keeps this instance's value. strokeColor, centerColor and backgroundColor each check enabled
 * first and selected second to choose among four stored colors; none of them reads the two pressed
 * colors. equals and hashCode both walk all fourteen fields, so instances built from the same
 * colors compare equal and hash alike.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

/**
 * copy passes its fourteen values to this constructor by position, not by name, so reordering
 * these parameters would silently swap colors in every copied instance. A new field has to be
 * added to the constructor, copy, equals and hashCode together, or the new instances would lose it
 * or compare wrongly.
 */
class QuantumRadioColors(
    // enabled
    val selectedStrokeColor: Color,
    val unselectedStrokeColor: Color,
    val selectedCenterColor: Color,
    val unselectedCenterColor: Color,
    val selectedBackgroundColor: Color,
    val unselectedBackgroundColor: Color,
    // disabled
    val disabledSelectedStrokeColor: Color,
    val disabledUnselectedStrokeColor: Color,
    val disabledSelectedCenterColor: Color,
    val disabledUnselectedCenterColor: Color,
    val disableSelectedBackgroundColor: Color,
    val disableUnSelectedBackgroundColor: Color,
    // pressed
    val selectedPressedBackgroundColor: Color,
    val unselectedPressedBackgroundColor: Color
) {
    /**
     * Returns a copy of this Colors, overriding the values that are specified.
     */
    fun copy(
        // enabled
        selectedStrokeColor: Color,
        unselectedStrokeColor: Color,
        selectedCenterColor: Color,
        unselectedCenterColor: Color,
        selectedBackgroundColor: Color,
        unselectedBackgroundColor: Color,
        // disabled
        disabledSelectedStrokeColor: Color,
        disabledUnselectedStrokeColor: Color,
        disabledSelectedCenterColor: Color,
        disabledUnselectedCenterColor: Color,
        disableSelectedBackgroundColor: Color,
        disableUnSelectedBackgroundColor: Color,
        // pressed
        selectedPressedBackgroundColor: Color,
        unselectedPressedBackgroundColor: Color
    ): QuantumRadioColors =
        QuantumRadioColors(
            // enabled
            selectedStrokeColor.takeOrElse { this.selectedStrokeColor },
            unselectedStrokeColor.takeOrElse { this.unselectedStrokeColor },
            selectedCenterColor.takeOrElse { this.selectedCenterColor },
            unselectedCenterColor.takeOrElse { this.unselectedCenterColor },
            selectedBackgroundColor.takeOrElse { this.selectedBackgroundColor },
            unselectedBackgroundColor.takeOrElse { this.unselectedBackgroundColor },
            // disabled
            disabledSelectedStrokeColor.takeOrElse { this.disabledSelectedStrokeColor },
            disabledUnselectedStrokeColor.takeOrElse { this.disabledUnselectedStrokeColor },
            disabledSelectedCenterColor.takeOrElse { this.disabledSelectedCenterColor },
            disabledUnselectedCenterColor.takeOrElse { this.disabledUnselectedCenterColor },
            disableSelectedBackgroundColor.takeOrElse { this.disableSelectedBackgroundColor },
            disableUnSelectedBackgroundColor.takeOrElse { this.disableUnSelectedBackgroundColor },
            // pressed
            selectedPressedBackgroundColor.takeOrElse { this.selectedPressedBackgroundColor },
            unselectedPressedBackgroundColor.takeOrElse { this.unselectedPressedBackgroundColor }
        )

    /**
     * Represents the color used to draw the outer circle of the radio button, depending on selected
     * and enabled states.
     *
     * @param enabled whether [QuantumRadioButton] is enabled or disabled
     * @param selected whether [QuantumRadioButton] is selected or unselected
     */
    fun strokeColor(enabled: Boolean, selected: Boolean): Color =
        if (enabled) {
            // For the enabled case, selected picks between the two enabled stroke colors; for
            // example enabled = true and selected = false yields unselectedStrokeColor.
            if (selected) selectedStrokeColor else unselectedStrokeColor
        } else {
            // The disabled branch ignores the enabled colors entirely, so enabled = false and
            // selected = true yields disabledSelectedStrokeColor even when the enabled stroke
            // colors were overridden.
            if (selected) disabledSelectedStrokeColor else disabledUnselectedStrokeColor
        }

    /**
     * Represents the color used to draw the buttons center depending on selected and enabled states.
     *
     * @param enabled whether [QuantumRadioButton] is enabled or disabled
     * @param selected whether [QuantumRadioButton] is selected or unselected
     */
    fun centerColor(enabled: Boolean, selected: Boolean): Color =
        if (enabled) {
            // Same enabled-then-selected choice as strokeColor, applied to the center colors.
            if (selected) selectedCenterColor else unselectedCenterColor
        } else {
            // With enabled = false, selected = false returns disabledUnselectedCenterColor.
            if (selected) disabledSelectedCenterColor else disabledUnselectedCenterColor
        }

    /**
     * Represents the color used to draw the background color depending on selected and enabled
     * states.
     *
     * @param enabled whether [QuantumRadioButton] is enabled or disabled
     * @param selected whether [QuantumRadioButton] is selected or unselected
     */
    fun backgroundColor(enabled: Boolean, selected: Boolean): Color =
        if (enabled) {
            // Pressed state is not an input here, so the pressed background colors never come out
            // of this method.
            if (selected) selectedBackgroundColor else unselectedBackgroundColor
        } else {
            // Disabled backgrounds use the fields spelled with the disable prefix, unlike the
            // other disabled fields.
            if (selected) {
                disableSelectedBackgroundColor
            } else {
                disableUnSelectedBackgroundColor
            }
        }

    /**
     * An identical reference short-circuits to true, and any object that is not a
     * QuantumRadioColors, including null, gives false before any field is read.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuantumRadioColors) return false

        // Fields are compared in constructor order, returning false at the first mismatch, so the
        // result is true only if all fourteen colors match.
        if (selectedStrokeColor != other.selectedStrokeColor) return false
        if (unselectedStrokeColor != other.unselectedStrokeColor) return false
        if (selectedCenterColor != other.selectedCenterColor) return false
        if (unselectedCenterColor != other.unselectedCenterColor) return false
        if (selectedBackgroundColor != other.selectedBackgroundColor) return false
        if (unselectedBackgroundColor != other.unselectedBackgroundColor) return false
        if (disabledSelectedStrokeColor != other.disabledSelectedStrokeColor) return false
        if (disabledUnselectedStrokeColor != other.disabledUnselectedStrokeColor) return false
        if (disabledSelectedCenterColor != other.disabledSelectedCenterColor) return false
        if (disabledUnselectedCenterColor != other.disabledUnselectedCenterColor) return false
        if (disableSelectedBackgroundColor != other.disableSelectedBackgroundColor) return false
        if (disableUnSelectedBackgroundColor != other.disableUnSelectedBackgroundColor) return false
        if (selectedPressedBackgroundColor != other.selectedPressedBackgroundColor) return false
        if (unselectedPressedBackgroundColor != other.unselectedPressedBackgroundColor) return false

        return true
    }

    /**
     * Seeds with the first field's hash, then folds in each following field as 31 times the
     * running value plus its hash, over the same fields equals checks, so equal instances always
     * give equal hashes.
     */
    override fun hashCode(): Int {
        var result = selectedStrokeColor.hashCode()
        // Int multiplication wraps on overflow, which changes only the numeric value and not the
        // equal-objects-equal-hashes rule.
        result = 31 * result + unselectedStrokeColor.hashCode()
        result = 31 * result + selectedCenterColor.hashCode()
        result = 31 * result + unselectedCenterColor.hashCode()
        result = 31 * result + selectedBackgroundColor.hashCode()
        result = 31 * result + unselectedBackgroundColor.hashCode()
        result = 31 * result + disabledSelectedStrokeColor.hashCode()
        result = 31 * result + disabledUnselectedStrokeColor.hashCode()
        result = 31 * result + disabledSelectedCenterColor.hashCode()
        result = 31 * result + disabledUnselectedCenterColor.hashCode()
        result = 31 * result + disableSelectedBackgroundColor.hashCode()
        result = 31 * result + disableUnSelectedBackgroundColor.hashCode()
        result = 31 * result + selectedPressedBackgroundColor.hashCode()
        result = 31 * result + unselectedPressedBackgroundColor.hashCode()
        // Any field left out of this chain while still checked in equals would keep hashes
        // consistent but spread instances less evenly.
        return result
    }
}
