package com.galrifen.jbl.feature.equalizer.component

import androidx.compose.ui.graphics.Color

/**
 * Private to this file; instances with equal colors compare equal.
 */
private data class EqLineProperties(
    val pathColor: Color,
    val pathMask1Color: Color,
    val pathMask2Color: Color,
)
