/*
 * Holds the seven colors of a drop-down button and picks one for the button's current state.
 * Callers pass enabled and pressed flags to the three internal lookups. A disabled button takes
 * the disable colors, and among enabled states only the background changes when pressed. copy()
 * derives a variant from an existing instance, and equals and hashCode compare instances by their
 * color values.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

/**
 * The constructor is internal, so code outside this module cannot build an instance directly and
 * must derive one, for example with copy() on an existing instance.
 */
@Stable
class QuantumDropDownButtonColors internal constructor(
    val borderColor: Color,
    val backgroundColor: Color,
    val contentColor: Color,
    val disableBorderColor: Color,
    val disableBackgroundColor: Color,
    val disableContentColor: Color,
    val pressedBackgroundColor: Color,
) {
    // Unspecified arguments keep the current color.
    fun copy(
        borderColor: Color = this.borderColor,
        backgroundColor: Color = this.backgroundColor,
        contentColor: Color = this.contentColor,
        disableBorderColor: Color = this.disableBorderColor,
        disableBackgroundColor: Color = this.disableBackgroundColor,
        disableContentColor: Color = this.disableContentColor,
        pressedBackgroundColor: Color = this.pressedBackgroundColor,
    ): QuantumDropDownButtonColors = QuantumDropDownButtonColors(
        borderColor = borderColor.takeOrElse { this.borderColor },
        backgroundColor = backgroundColor.takeOrElse { this.backgroundColor },
        contentColor = contentColor.takeOrElse { this.contentColor },
        disableBorderColor = disableBorderColor.takeOrElse { this.disableBorderColor },
        disableBackgroundColor = disableBackgroundColor.takeOrElse { this.disableBackgroundColor },
        disableContentColor = disableContentColor.takeOrElse { this.disableContentColor },
        pressedBackgroundColor = pressedBackgroundColor.takeOrElse { this.pressedBackgroundColor },
    )

    /**
     * The enabled check runs first, so a disabled button gets disableBorderColor even while
     * pressed. When enabled, pressed and unpressed both return borderColor.
     */
    internal fun borderColor(enabled: Boolean, isPressed: Boolean): Color {
        return if (!enabled) {
            disableBorderColor
        } else if (isPressed) {
            borderColor
        } else {
            borderColor
        }
    }

    /**
     * This is the only lookup where pressing changes the result. With enabled=true and
     * isPressed=true it returns pressedBackgroundColor, while enabled=false and isPressed=true
     * still returns disableBackgroundColor.
     */
    internal fun backgroundColor(enabled: Boolean, isPressed: Boolean): Color {
        return if (!enabled) {
            disableBackgroundColor
        } else if (isPressed) {
            pressedBackgroundColor
        } else {
            backgroundColor
        }
    }

    /**
     * Works like borderColor(): a disabled button gets disableContentColor, otherwise contentColor
     * whatever isPressed is.
     */
    internal fun contentColor(enabled: Boolean, isPressed: Boolean): Color {
        return if (!enabled) {
            disableContentColor
        } else if (isPressed) {
            contentColor
        } else {
            contentColor
        }
    }

    /**
     * Value equality over all seven colors, so two separately built instances holding the same
     * colors compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuantumDropDownButtonColors) return false

        if (borderColor != other.borderColor) return false
        if (backgroundColor != other.backgroundColor) return false
        if (contentColor != other.contentColor) return false
        if (disableBorderColor != other.disableBorderColor) return false
        if (disableBackgroundColor != other.disableBackgroundColor) return false
        if (disableContentColor != other.disableContentColor) return false
        if (pressedBackgroundColor != other.pressedBackgroundColor) return false

        return true
    }

    /**
     * Combines the same seven colors that equals checks, in the same order, with the usual 31
     * multiplier, so equal instances produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = borderColor.hashCode()
        result = 31 * result + backgroundColor.hashCode()
        result = 31 * result + contentColor.hashCode()
        result = 31 * result + disableBorderColor.hashCode()
        result = 31 * result + disableBackgroundColor.hashCode()
        result = 31 * result + disableContentColor.hashCode()
        result = 31 * result + pressedBackgroundColor.hashCode()
        return result
    }
}
