package com.galrifen.jbl.feature.equalizer.component

import androidx.compose.ui.graphics.Color

/**
 * Instances with equal colors compare equal.
 */
internal data class EqLineProperties(
    val pathColor: Color,
    val pathMask1Color: Color,
    val pathMask2Color: Color,
)
