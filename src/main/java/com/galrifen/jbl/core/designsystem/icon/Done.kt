/*
 * Builds a 24 by 24 check-mark icon once, on first read, and caches it in a file-private variable;
 * the mark is a single open stroke with no fill, and a private preview draws it for the IDE.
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
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

public val QuantumIcons.Done: ImageVector
    get() {
        if (_done != null) {
            return _done!!
        }
        _done = Builder(
            name = "Done", defaultWidth = 24.0.dp, defaultHeight =
            24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f
        ).apply {
            group {
                // With fill null and a 2-unit black stroke, only the outline is drawn; Square caps
                // push each end out by half the width, 1 unit, along its segment.
                path(
                    fill = null,
                    fillAlpha = 1.0f,
                    stroke = SolidColor(Color.Black),
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 2.0f,
                    strokeLineCap = Square,
                    strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f,
                    pathFillType = NonZero
                ) {
                    moveTo(3.0f, 13.3597f)
                    lineTo(8.36166f, 18.6999f)
                    // A short curve rounds the bottom corner between the two straight strokes
                    // instead of leaving a sharp point.
                    curveTo(8.525f, 18.8626f, 8.79160f, 18.8539f, 8.944f, 18.681f)
                    lineTo(21.0f, 5.0f)
                }
            }
        }
            .build()
        return _done!!
    }

private var _done: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.Done, contentDescription = null)
}
