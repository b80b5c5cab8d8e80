/*
 * Groups the app's named text styles into one holder, which QuantumTheme provides as either
 * DefaultTypography or InspectionTypography.
 */
package com.galrifen.jbl.core.designsystem.theme

import androidx.compose.ui.text.TextStyle

/**
 * A plain class rather than a data class, so instances compare by identity and have no copy().
 */
class QuantumTypography(
    // Headline typography
    val heading1: TextStyle,
    val heading2: TextStyle,
    val heading3: TextStyle,
    val heading6: TextStyle,
    val titleLarge: TextStyle,
    
    // Body typography
    val body1: TextStyle,
    val body1Light: TextStyle,
    val bodyLarge: TextStyle,
    val body2: TextStyle,
    val body2Light: TextStyle,
    val body3: TextStyle,
    val body3Light: TextStyle,
    val body3Bold: TextStyle,
    
    // Small typography
    val small1: TextStyle,
    val small2: TextStyle,

    // Label typography
    val label2: TextStyle,
)
