package com.galrifen.jbl.core.designsystem.theme

import androidx.compose.ui.unit.dp

/**
 * Shared sizes: XXS and SpacingM for gaps and padding, M for small elements.
 */
object Dimen {
    val XXS = 4.dp
    val SpacingM = 16.dp
    val M = 24.dp
}
