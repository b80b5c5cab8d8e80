/*
 * Lazily builds a 24×24 icon showing one filled horizontal pill shape. It caches the result in a
 * file-private variable on the first read and returns that instance afterwards. The preview
 * renders it in the IDE.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

public val QuantumIcons.GestureTapHold: ImageVector
    get() {
        if (_GestureTapHold != null) {
            return _GestureTapHold!!
        }
        _GestureTapHold = ImageVector.Builder(name = "GestureTapHold", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // The pill spans x 4..20 and y 8..15. Its height of 7 equals twice the 3.5 corner
                // radius, so each end is a full semicircle.
                moveTo(7.5f, 8.0f)
                lineTo(16.5f, 8.0f)
                // The two quarter arcs on each end meet at y 11.5, so the straight segment between
                // them has zero length.
                arcTo(3.5f, 3.5f, 0.0f, false, true, 20.0f, 11.5f)
                lineTo(20.0f, 11.5f)
                arcTo(3.5f, 3.5f, 0.0f, false, true, 16.5f, 15.0f)
                lineTo(7.5f, 15.0f)
                arcTo(3.5f, 3.5f, 0.0f, false, true, 4.0f, 11.5f)
                lineTo(4.0f, 11.5f)
                arcTo(3.5f, 3.5f, 0.0f, false, true, 7.5f, 8.0f)
                close()
            }
        }
        .build()
        return _GestureTapHold!!
    }

/**
 * Null until the getter's first call builds the pill and stores it here.
 */
private var _GestureTapHold: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(imageVector = QuantumIcons.GestureTapHold, contentDescription = null)
}
