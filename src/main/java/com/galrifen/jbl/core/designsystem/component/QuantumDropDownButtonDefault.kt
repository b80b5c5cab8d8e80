/*
 * Supplies size, shape, border and colour defaults for the drop-down button. Every colour path
 * reads one themed colour set, which is built from the theme's colours on first use and then held
 * in a single cached field. colors() without arguments returns that set, while the overload
 * returns a copy carrying the caller's colours.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumColors
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

object QuantumDropDownButtonDefault {

    internal var defaultDropDownButtonColorsCached: QuantumDropDownButtonColors? = null

    private val borderWidth: Dp = 1.dp

    val horizontalPadding: Dp = 8.dp

    val verticalPadding: Dp = 8.dp

    val width: Dp = 150.dp

    val height: Dp = 40.dp

    val shape: RoundedCornerShape = RoundedCornerShape(8.dp)

    /**
     * Rebuilt on every read from the cached set's border colour and the 1 dp width.
     */
    val border: BorderStroke
        @Composable
        get() = BorderStroke(width = borderWidth, color = QuantumTheme.colorScheme.defaultDropDownButtonColors.borderColor)

    @Composable
    fun colors(): QuantumDropDownButtonColors = QuantumTheme.colorScheme.defaultDropDownButtonColors

    /**
     * Any colour left out becomes Color.Unspecified rather than the themed value;
     * pressedBackgroundColor has no parameter, so it alone keeps the themed colour.
     */
    @Composable
    fun colors(
        containerColor: Color = Color.Unspecified,
        contentColor: Color = Color.Unspecified,
        borderColor: Color = Color.Unspecified,
        disabledContainerColor: Color = Color.Unspecified,
        disabledContentColor: Color = Color.Unspecified,
        disabledBorderColor: Color = Color.Unspecified,
    ): QuantumDropDownButtonColors {
        // Arguments are passed by name, so each reaches the copy parameter for its own colour.
        return QuantumTheme.colorScheme.defaultDropDownButtonColors.copy(
            backgroundColor = containerColor,
            contentColor = contentColor,
            borderColor = borderColor,
            disableBackgroundColor = disabledContainerColor,
            disableContentColor = disabledContentColor,
            disableBorderColor = disabledBorderColor
        )
    }

    internal val QuantumColors.defaultDropDownButtonColors: QuantumDropDownButtonColors
        get() {
            // Filled from the first QuantumColors receiver seen; once it is set, later calls
            // return that same object whatever receiver they come from.
            if (defaultDropDownButtonColorsCached == null) defaultDropDownButtonColorsCached = QuantumDropDownButtonColors(
                backgroundColor = bg3,
                contentColor = bg1,
                borderColor = fg1,
                disableBackgroundColor = fg3,
                disableContentColor = bg1,
                disableBorderColor = fg3,
                pressedBackgroundColor = bg4,
            )
            // The field is a mutable nullable var and can't be smart-cast, so requireNotNull hands
            // it back as non-null, or throws if it is null.
            return requireNotNull(defaultDropDownButtonColorsCached)
        }

}
