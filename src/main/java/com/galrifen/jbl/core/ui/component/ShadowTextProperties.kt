/*
 * Groups the colors, text style and line options for shadowed text; by default the assistant line
 * is off and lines are unlimited.
 */
package com.galrifen.jbl.core.ui.component

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

data class ShadowTextProperties(
    val textColor: Color,
    val shadowColor1: Color,
    val shadowColor2: Color,
    val textStyle: TextStyle,
    val showAssistantLine: Boolean = false,
    val maxLines: Int = Int.MAX_VALUE
)
