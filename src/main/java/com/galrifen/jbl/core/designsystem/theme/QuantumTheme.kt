package com.galrifen.jbl.core.designsystem.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Getters read the nearest provided value, so they work only from composable code.
 */
object QuantumTheme {
    val colorScheme: QuantumColors
        @Composable
        @ReadOnlyComposable
        get() = LocalQuantumColors.current

    val typography: QuantumTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalQuantumTypography.current
}
