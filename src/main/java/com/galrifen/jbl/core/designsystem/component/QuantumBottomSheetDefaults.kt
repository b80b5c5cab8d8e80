/*
 * Supplies default shapes, colors, border, elevation, insets and properties for a bottom sheet.
 * Theme-based values are composable getters because they read QuantumTheme.colorScheme, so they
 * must be read during composition and follow the current theme.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

object QuantumBottomSheetDefaults {
    /**
     * Rounds all four corners, while expandedShape rounds only the top two.
     */
    val roundedCornerShape: Shape = RoundedCornerShape(16.dp, 16.dp, 16.dp, 16.dp)

    val expandedShape: Shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)

    val contentColor: Color
        @Composable
        get() = QuantumTheme.colorScheme.fg1

    val containerColor: Color
        @Composable
        get() = QuantumTheme.colorScheme.bg3

    val elevation: Dp = 0.dp

    val borderStroke: BorderStroke
        @Composable
        get() = BorderStroke(1.dp, QuantumTheme.colorScheme.bg4)

    val windowInsets: WindowInsets
        /**
         * Zero on every side, so the sheet adds no system-bar padding.
         */
        @Composable
        get() = WindowInsets(0, 0, 0, 0)

    val scrimColor: Color
        /**
         * The scrim is bg0 at 75% alpha, so content behind the sheet shows through dimmed.
         */
        @Composable
        get() = QuantumTheme.colorScheme.bg0.copy(alpha = 0.75f)

    /**
     * Each call builds a new instance.
     */
    fun properties(): QuantumBottomSheetProperties = QuantumBottomSheetProperties()

    /** Default container opacity. */
    const val ContainerOpacity: Float = 0.75f
}
