/*
 * Defines an 18 by 18 dp icon as an extension property on QuantumIcons, building its ImageVector
 * on the first read and keeping it in a file-private nullable field for later reads. The whole
 * image is one white path filled with EvenOdd: a rounded upright body outline, then smaller closed
 * shapes inside it. EvenOdd turns those inner shapes into cut-outs, and shapes nested inside a
 * cut-out become filled again. A private composable renders the icon in an Image.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.EvenOdd
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Shows the icon at its 18 dp default size; because the fill is white, it only stands out on a
 * darker background.
 */
@Composable
private fun VectorPreview() {
    Image(imageVector = QuantumIcons.WirelessMic, contentDescription = null)
}

public val QuantumIcons.WirelessMic: ImageVector
    get() {
        // Returns the already built vector, so the path data is parsed only once.
        if (_WirelessMic != null) {
            return _WirelessMic!!
        }
        _WirelessMic = Builder(name = "WirelessMic", defaultWidth = 18.0.dp, defaultHeight = 18.0.dp,
                viewportWidth = 18.0f, viewportHeight = 18.0f).apply {
            // Every subpath goes into this one path so that EvenOdd counts crossings across all of
            // them. If the shapes were split into separate paths, each cut-out would be painted
            // solid white instead of being left empty.
            path(fill = SolidColor(Color(0xFFFFFFFF)), fillAlpha = 1.0f, strokeAlpha = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = EvenOdd) {
                // The outer body spans x 5.0 to 12.375 and y 1.0 to 17.0, with rounded lower
                // corners. Its top edge arches up to y 1.0 at x 8.687, which is the horizontal
                // midpoint, since (5.0 + 12.375) / 2 = 8.6875.
                moveTo(5.444f, 1.544f)
                curveTo(5.0f, 2.003f, 5.0f, 2.699f, 5.0f, 4.092f)
                verticalLineTo(13.313f)
                curveTo(5.0f, 14.92f, 5.0f, 15.724f, 5.44f, 16.268f)
                curveTo(5.527f, 16.375f, 5.625f, 16.473f, 5.732f, 16.56f)
                curveTo(6.276f, 17.0f, 7.08f, 17.0f, 8.687f, 17.0f)
                curveTo(10.295f, 17.0f, 11.099f, 17.0f, 11.642f, 16.56f)
                curveTo(11.75f, 16.473f, 11.847f, 16.375f, 11.934f, 16.268f)
                curveTo(12.375f, 15.724f, 12.375f, 14.92f, 12.375f, 13.313f)
                verticalLineTo(4.092f)
                curveTo(12.375f, 2.699f, 12.375f, 2.003f, 11.931f, 1.544f)
                curveTo(11.487f, 1.084f, 10.82f, 1.061f, 9.486f, 1.015f)
                curveTo(9.206f, 1.006f, 8.935f, 1.0f, 8.687f, 1.0f)
                curveTo(8.439f, 1.0f, 8.168f, 1.006f, 7.889f, 1.015f)
                curveTo(6.555f, 1.061f, 5.888f, 1.084f, 5.444f, 1.544f)
                close()
                // A pill-shaped slot from x 7.173 to 10.333 and y 1.748 to 2.425, with end caps of
                // radius about 0.34. It lies inside the body only, so it is crossed twice and
                // shows as a hole near the top.
                moveTo(7.173f, 2.086f)
                curveTo(7.173f, 1.899f, 7.324f, 1.748f, 7.511f, 1.748f)
                horizontalLineTo(9.995f)
                curveTo(10.182f, 1.748f, 10.333f, 1.899f, 10.333f, 2.086f)
                curveTo(10.333f, 2.273f, 10.182f, 2.425f, 9.995f, 2.425f)
                horizontalLineTo(7.511f)
                curveTo(7.324f, 2.425f, 7.173f, 2.273f, 7.173f, 2.086f)
                close()
                // From here on, all subpaths sit between y 8.21 and 11.04 inside the body, so each
                // one that is not nested in another is left unfilled.
                moveTo(11.392f, 10.998f)
                verticalLineTo(10.111f)
                horizontalLineTo(10.91f)
                lineTo(10.91f, 10.597f)
                curveTo(10.91f, 10.727f, 10.799f, 10.833f, 10.661f, 10.833f)
                curveTo(10.524f, 10.833f, 10.413f, 10.727f, 10.413f, 10.597f)
                lineTo(10.413f, 8.21f)
                horizontalLineTo(9.931f)
                verticalLineTo(10.998f)
                horizontalLineTo(11.392f)
                close()
                moveTo(7.767f, 10.514f)
                curveTo(7.767f, 10.791f, 7.577f, 11.041f, 7.036f, 11.041f)
                curveTo(6.495f, 11.041f, 6.305f, 10.715f, 6.305f, 10.514f)
                verticalLineTo(10.112f)
                horizontalLineTo(6.787f)
                verticalLineTo(10.597f)
                curveTo(6.787f, 10.727f, 6.899f, 10.833f, 7.036f, 10.833f)
                curveTo(7.173f, 10.833f, 7.284f, 10.724f, 7.284f, 10.594f)
                lineTo(7.284f, 8.21f)
                horizontalLineTo(7.767f)
                verticalLineTo(10.514f)
                horizontalLineTo(7.767f)
                close()
                // These two rectangles lie inside the outline that starts at (9.58, 8.665), so
                // they are enclosed three times and filled again. For example, the point (8.8,
                // 9.0) lies inside the body, that outline and the first rectangle, and the odd
                // count of three paints it white.
                moveTo(8.614f, 9.41f)
                lineTo(8.877f, 9.411f)
                curveTo(9.053f, 9.411f, 9.097f, 9.382f, 9.097f, 8.945f)
                curveTo(9.097f, 8.509f, 9.053f, 8.473f, 8.877f, 8.473f)
                horizontalLineTo(8.614f)
                verticalLineTo(9.41f)
                close()
                moveTo(8.614f, 10.77f)
                lineTo(8.907f, 10.771f)
                curveTo(9.097f, 10.771f, 9.097f, 10.649f, 9.097f, 10.211f)
                curveTo(9.097f, 9.774f, 9.097f, 9.646f, 8.907f, 9.646f)
                horizontalLineTo(8.614f)
                verticalLineTo(10.77f)
                close()
                moveTo(9.58f, 8.665f)
                verticalLineTo(9.14f)
                curveTo(9.58f, 9.279f, 9.452f, 9.525f, 9.262f, 9.525f)
                curveTo(9.452f, 9.525f, 9.58f, 9.682f, 9.58f, 9.799f)
                verticalLineTo(10.635f)
                curveTo(9.58f, 10.778f, 9.459f, 10.999f, 9.098f, 10.999f)
                horizontalLineTo(8.133f)
                verticalLineTo(8.211f)
                horizontalLineTo(9.098f)
                curveTo(9.284f, 8.211f, 9.58f, 8.356f, 9.58f, 8.665f)
                close()
                // A small circle of radius about 0.28 at (6.547, 9.542), drawn with four cubic
                // curves. It touches no other inner shape, so it is a plain hole.
                moveTo(6.547f, 9.807f)
                curveTo(6.702f, 9.807f, 6.827f, 9.689f, 6.827f, 9.542f)
                curveTo(6.827f, 9.396f, 6.702f, 9.277f, 6.547f, 9.277f)
                curveTo(6.393f, 9.277f, 6.268f, 9.396f, 6.268f, 9.542f)
                curveTo(6.268f, 9.689f, 6.393f, 9.807f, 6.547f, 9.807f)
                close()
                // A downward-pointing triangle with its base from x 6.101 to 6.992 at y 8.21 and
                // its apex at (6.547, 9.174), just above the circle; it is also cut out of the
                // body.
                moveTo(6.547f, 9.174f)
                lineTo(6.101f, 8.21f)
                horizontalLineTo(6.992f)
                lineTo(6.547f, 9.174f)
                close()
            }
        }
        .build()
        return _WirelessMic!!
    }

private var _WirelessMic: ImageVector? = null
