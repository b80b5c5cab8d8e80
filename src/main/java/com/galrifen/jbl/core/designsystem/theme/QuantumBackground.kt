package com.galrifen.jbl.core.designsystem.theme

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The app's background surface: bg0 behind [content], which draws in fgWh.
 */
@Composable
fun QuantumBackground(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Surface(
        modifier = modifier,
        color = QuantumTheme.colorScheme.bg0,
        contentColor = QuantumTheme.colorScheme.fgWh,
        content = content,
    )
}
