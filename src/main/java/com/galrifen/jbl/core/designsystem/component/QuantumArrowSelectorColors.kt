package com.galrifen.jbl.core.designsystem.component

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

/**
 * Represents the container and content colors used in a [QuantumArrowSelector].
 *
 * @property contentColor the color used for the content of this arrow selector
 * @property arrowColor the color used for the arrow icon
 * @property circleColor the color of the circle when not pressed
 * @property disabledArrowColor the color of the arrow icon when disabled
 * @property pressedCircleColor the color of the circle when pressed
 */
@Immutable
class QuantumArrowSelectorColors(
    val contentColor: Color,
    val arrowColor: Color,
    val circleColor: Color,
    val disabledArrowColor: Color,
    val pressedCircleColor: Color,
) {

    /**
     * Represents the content color for this arrow selector.
     */
    @Stable
    fun contentColor(): Color = contentColor

    /**
     * Represents the color used for the arrow icon.
     */
    @Stable
    fun arrowColor(enabled: Boolean): Color {
        // Only the arrow reacts to enabled. contentColor and circleColor stay the same when
        // disabled.
        return if (enabled) {
            arrowColor
        } else {
            disabledArrowColor
        }
    }

    /**
     * Represents the color used for the circle.
     */
    @Stable
    fun circleColor(pressed: Boolean): Color {
        // Pressed picks pressedCircleColor whatever the enabled state, since this method takes no
        // enabled input.
        return if (pressed) {
            pressedCircleColor
        } else {
            circleColor
        }
    }

    /**
     * Returns a copy of these colors, keeping the current color wherever the given one is
     * [Color.Unspecified].
     */
    fun copy(
        contentColor: Color,
        arrowColor: Color,
        circleColor: Color,
        disabledArrowColor: Color,
        pressedCircleColor: Color,
    ): QuantumArrowSelectorColors = QuantumArrowSelectorColors(
        contentColor.takeOrElse { this.contentColor },
        arrowColor.takeOrElse { this.arrowColor },
        circleColor.takeOrElse { this.circleColor },
        disabledArrowColor.takeOrElse { this.disabledArrowColor },
        pressedCircleColor.takeOrElse { this.pressedCircleColor },
    )

    /**
     * Compares all five colors, so two instances built from the same colors are equal and Compose
     * can skip recomposing on an equal instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuantumArrowSelectorColors) return false

        if (contentColor != other.contentColor) return false
        if (arrowColor != other.arrowColor) return false
        if (circleColor != other.circleColor) return false
        if (disabledArrowColor != other.disabledArrowColor) return false
        if (pressedCircleColor != other.pressedCircleColor) return false

        return true
    }

    /**
     * Uses the same five fields as equals, so equal instances get equal hashes. A new field must
     * be added to equals, hashCode and copy together.
     */
    override fun hashCode(): Int {
        var result = contentColor.hashCode()
        result = 31 * result + arrowColor.hashCode()
        result = 31 * result + circleColor.hashCode()
        result = 31 * result + disabledArrowColor.hashCode()
        result = 31 * result + pressedCircleColor.hashCode()
        return result
    }
}
