/*
 * Holds a labelled toggle option whose visual is either a painter or a vector icon.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The constructor is private, so callers must use the two below, which leave exactly one of image
 * or icon non-null.
 */
class QuantumToggleItem private constructor(
    val image: Painter?,
    val icon: ImageVector?,
    val label: String,
) {
    constructor(image: Painter, label: String) : this(image = image, icon = null, label = label)
    constructor(icon: ImageVector, label: String) : this(image = null, icon = icon, label = label)
}
