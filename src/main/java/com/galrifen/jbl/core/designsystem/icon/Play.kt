/*
 * Builds, on first read, a 40 by 40 dp vector of a right-pointing triangle with rounded corners.
 * It keeps that vector in a file-private field, so later reads return the same ImageVector. A
 * preview composable renders it in the IDE.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

public val QuantumIcons.Play: ImageVector
    get() {
        // Returns the cached vector, so the builder below runs only while the field is still null.
        if (_play != null) {
            return _play!!
        }
        _play = Builder(name = "Play", defaultWidth = 40.0.dp, defaultHeight = 40.0.dp,
                viewportWidth = 40.0f, viewportHeight = 40.0f).apply {
            group {
                path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = NonZero) {
                    // The outline runs down the left edge from y 10.03 to 29.96, out to the tip
                    // near (30.87, 20), and back, with short curves rounding each corner.
                    moveTo(14.7086f, 9.34316f)
                    curveTo(14.1639f, 8.9965f, 13.4512f, 9.3878f, 13.4512f, 10.0334f)
                    verticalLineTo(29.9616f)
                    curveTo(13.4512f, 30.6072f, 14.1639f, 30.9985f, 14.7086f, 30.6519f)
                    lineTo(30.3665f, 20.6878f)
                    curveTo(30.8717f, 20.3663f, 30.8717f, 19.6288f, 30.3665f, 19.3073f)
                    lineTo(14.7086f, 9.34316f)
                    close()
                }
            }
        }
        .build()
        return _play!!
    }

/**
 * Backing cache for Play, shared by every read of the property.
 */
private var _play: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.Play, null)
}
