/*
 * Supplies a 24 by 24 dp vector of three equal filled dots in a horizontal row, exposed as an
 * extension property on QuantumIcons. The getter builds the ImageVector once with
 * ImageVector.Builder and stores it in the file-private _MoreMobile field. Later reads return that
 * stored instance, and the preview composable reads the property to render it.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.EvenOdd
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

public val QuantumIcons.MoreMobile: ImageVector
        get() {
            // Checking the cache first means the path building below runs only while _MoreMobile
            // is still null.
            if (_MoreMobile != null) {
                return _MoreMobile!!
            }
            // Viewport and default size are both 24, so at default size one path unit equals one
            // dp; for example, a dot radius of 2.1185 units draws as 2.1185 dp.
            _MoreMobile = Builder(name = "MoreMobile", defaultWidth = 24.0.dp, defaultHeight =
                    24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
                // Left dot: a circle centred at (3.763, 12) with radius 2.1185 (12 minus 9.8815),
                // drawn as eight cubic segments starting from its top point. A single closed
                // contour fills the same area under EvenOdd as under NonZero.
                path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = EvenOdd) {
                    moveTo(3.76302f, 9.88147f)
                    curveTo(3.2012f, 9.8815f, 2.6623f, 10.1047f, 2.265f, 10.502f)
                    curveTo(1.8677f, 10.8993f, 1.6445f, 11.4381f, 1.6445f, 12.0f)
                    curveTo(1.6445f, 12.5618f, 1.8677f, 13.1007f, 2.265f, 13.4979f)
                    curveTo(2.6623f, 13.8952f, 3.2012f, 14.1184f, 3.763f, 14.1184f)
                    curveTo(4.3249f, 14.1184f, 4.8637f, 13.8952f, 5.261f, 13.4979f)
                    curveTo(5.6583f, 13.1007f, 5.8815f, 12.5618f, 5.8815f, 12.0f)
                    curveTo(5.8815f, 11.4381f, 5.6583f, 10.8993f, 5.261f, 10.502f)
                    curveTo(4.8637f, 10.1047f, 4.3249f, 9.8815f, 3.763f, 9.8815f)
                    close()
                }
                // Middle dot: a circle centred at (12, 12) with the same radius, 8.237 units right
                // of the left dot; this contour starts at its leftmost point instead of the top.
                path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = EvenOdd) {
                    moveTo(9.88147f, 12.0f)
                    curveTo(9.8815f, 11.4381f, 10.1047f, 10.8993f, 10.502f, 10.502f)
                    curveTo(10.8993f, 10.1047f, 11.4381f, 9.8815f, 12.0f, 9.8815f)
                    curveTo(12.5618f, 9.8815f, 13.1007f, 10.1047f, 13.4979f, 10.502f)
                    curveTo(13.8952f, 10.8993f, 14.1184f, 11.4381f, 14.1184f, 12.0f)
                    curveTo(14.1184f, 12.5618f, 13.8952f, 13.1007f, 13.4979f, 13.4979f)
                    curveTo(13.1007f, 13.8952f, 12.5618f, 14.1184f, 12.0f, 14.1184f)
                    curveTo(11.4381f, 14.1184f, 10.8993f, 13.8952f, 10.502f, 13.4979f)
                    curveTo(10.1047f, 13.1007f, 9.8815f, 12.5618f, 9.8815f, 12.0f)
                    close()
                }
                // Right dot: centred at (20.237, 12), another 8.237 units on. Its right edge at
                // 22.3555 leaves the same 1.6445 margin as the left edge, which keeps the row
                // centred in the 24-unit box.
                path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = EvenOdd) {
                    moveTo(18.1185f, 12.0f)
                    curveTo(18.1185f, 11.4381f, 18.3417f, 10.8993f, 18.739f, 10.502f)
                    curveTo(19.1363f, 10.1047f, 19.6752f, 9.8815f, 20.237f, 9.8815f)
                    curveTo(20.7989f, 9.8815f, 21.3377f, 10.1047f, 21.735f, 10.502f)
                    curveTo(22.1323f, 10.8993f, 22.3555f, 11.4381f, 22.3555f, 12.0f)
                    curveTo(22.3555f, 12.5618f, 22.1323f, 13.1007f, 21.735f, 13.4979f)
                    curveTo(21.3377f, 13.8952f, 20.7989f, 14.1184f, 20.237f, 14.1184f)
                    curveTo(19.6752f, 14.1184f, 19.1363f, 13.8952f, 18.739f, 13.4979f)
                    curveTo(18.3417f, 13.1007f, 18.1185f, 12.5618f, 18.1185f, 12.0f)
                    close()
                }
            }
            .build()
            return _MoreMobile!!
        }

/**
 * Cache for the built vector; it stays null until the getter first runs.
 */
private var _MoreMobile: ImageVector? = null
@Preview(showBackground = true)
@Composable
private fun VectorPreview() {
    // A null contentDescription gives the preview image no accessibility label.
    androidx.compose.foundation.Image(imageVector = QuantumIcons.MoreMobile, contentDescription = null)
}
