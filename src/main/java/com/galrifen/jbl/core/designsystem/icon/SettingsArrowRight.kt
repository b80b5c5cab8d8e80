/*
 * Defines a right-pointing chevron as a 16 by 16 dp outline drawn with a 1.2 wide stroke and no
 * fill. Its getter builds the vector once, caches it in a private file-level field and returns
 * that instance on every later read.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Square
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Renders the chevron at its default size with no content description.
 */
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.ArrowRight, null)
}

public val QuantumIcons.ArrowRight: ImageVector
    get() {
        if (_settingsArrowRight != null) {
            return _settingsArrowRight!!
        }
        _settingsArrowRight = Builder(name = "SettingsArrowRight", defaultWidth = 16.0.dp,
            defaultHeight = 16.0.dp, viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
                path(fill = null, stroke = SolidColor(Color.Black), strokeLineWidth = 1.2f,
                        strokeLineCap = Square, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = NonZero) {
                    // Each arm runs from x 5.93 to the tip at (12, 8), with x and y offsets of
                    // about 6.07, so it meets the tip at 45 degrees; the path stays open, and the
                    // square caps extend both ends by 0.6.
                    moveTo(5.92557f, 1.92557f)
                    lineTo(12.0f, 8.0f)
                    lineTo(5.92557f, 14.0744f)
                }
            }.build()
        return _settingsArrowRight!!
    }

private var _settingsArrowRight: ImageVector? = null
