/*
 * Holds the colors a button uses in its enabled, disabled and pressed states, with a gradient
 * start and end container color for enabled and disabled. The state methods take the enabled and
 * pressed flags and pick one stored color. copy builds a new instance in which each Unspecified
 * argument keeps the current value. equals and hashCode compare by value over all eight colors.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

/**
 * Enabled and disabled each have a start and end container color. Pressed has one container color
 * that both gradient ends use.
 */
@Immutable
class QuantumButtonColors(
    val containerStartColor: Color,
    val containerEndColor: Color,
    val contentColor: Color,
    val disabledContainerStartColor: Color,
    val disabledContainerEndColor: Color,
    val disabledContentColor: Color,
    val pressedContainerColor: Color,
    val pressedContentColor: Color,
) {

    /**
     * Returns a copy of this QuantumButtonColors optionally overriding some of the values.
     * Colors set to [Color.Unspecified] keep this instance's value.
     */
    fun copy(
        containerStartColor: Color,
        containerEndColor: Color,
        contentColor: Color,
        disabledContainerStartColor: Color,
        disabledContainerEndColor: Color,
        disabledContentColor: Color,
        pressedContainerColor: Color,
        pressedContentColor: Color,
    ) = QuantumButtonColors(
        containerStartColor.takeOrElse { this.containerStartColor },
        containerEndColor.takeOrElse { this.containerEndColor },
        contentColor.takeOrElse { this.contentColor },
        disabledContainerStartColor.takeOrElse { this.disabledContainerStartColor },
        disabledContainerEndColor.takeOrElse { this.disabledContainerEndColor },
        disabledContentColor.takeOrElse { this.disabledContentColor },
        pressedContainerColor.takeOrElse { this.pressedContainerColor },
        pressedContentColor.takeOrElse { this.pressedContentColor },
    )

    /**
     * Represents the container start color for the given enabled and pressed state.
     */
    @Stable
    internal fun containerStartColor(enabled: Boolean, pressed: Boolean): Color =
        when {
            // The pressed check runs before enabled, so enabled = false with pressed = true still
            // gives pressedContainerColor, not the disabled start color.
            pressed -> pressedContainerColor
            enabled -> containerStartColor
            else -> disabledContainerStartColor
        }

    /**
     * Represents the container end color for the given enabled and pressed state.
     */
    @Stable
    internal fun containerEndColor(enabled: Boolean, pressed: Boolean): Color =
        when {
            // Both ends give the same pressed color, so a pressed button shows a flat container
            // instead of a gradient.
            pressed -> pressedContainerColor
            enabled -> containerEndColor
            else -> disabledContainerEndColor
        }

    /**
     * Represents the content color for the given enabled and pressed state.
     */
    @Stable
    internal fun contentColor(enabled: Boolean, pressed: Boolean): Color =
        when {
            // Content follows the same order of precedence as the container. Pressed wins, then
            // enabled, then the disabled fallback.
            pressed -> pressedContentColor
            enabled -> contentColor
            else -> disabledContentColor
        }

    /**
     * Two instances are equal only when all eight colors match one by one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is QuantumButtonColors) return false

        if (containerStartColor != other.containerStartColor) return false
        if (containerEndColor != other.containerEndColor) return false
        if (contentColor != other.contentColor) return false
        if (disabledContainerStartColor != other.disabledContainerStartColor) return false
        if (disabledContainerEndColor != other.disabledContainerEndColor) return false
        if (disabledContentColor != other.disabledContentColor) return false
        if (pressedContainerColor != other.pressedContainerColor) return false
        if (pressedContentColor != other.pressedContentColor) return false

        return true
    }

    /**
     * Folds the colors with a multiplier of 31 in the order equals compares them, so instances
     * that are equal always hash the same.
     */
    override fun hashCode(): Int {
        var result = containerStartColor.hashCode()
        result = 31 * result + containerEndColor.hashCode()
        result = 31 * result + contentColor.hashCode()
        result = 31 * result + disabledContainerStartColor.hashCode()
        result = 31 * result + disabledContainerEndColor.hashCode()
        result = 31 * result + disabledContentColor.hashCode()
        result = 31 * result + pressedContainerColor.hashCode()
        result = 31 * result + pressedContentColor.hashCode()
        return result
    }
}
