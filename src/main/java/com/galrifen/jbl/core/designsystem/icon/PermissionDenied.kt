/*
 * Draws a 120 by 123 dp shield with an exclamation mark in black at 80% opacity, building it on
 * first read and caching it in a private variable. One path holds four closed contours: outer
 * shield, inner shield, bar and dot. The even-odd fill rule turns their nesting into an outlined
 * shield with a solid mark inside. A preview composable renders it.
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

val QuantumIcons.PermissionDenied: ImageVector
        get() {
            if (_PermissionDenied != null) {
                return _PermissionDenied!!
            }
            // The viewport matches the default size, so one unit equals one dp, and the icon is
            // three units taller than it is wide.
            _PermissionDenied = Builder(
                name = "Permissiondenied", defaultWidth = 120.0.dp, defaultHeight = 123.0.dp,
                viewportWidth = 120.0f, viewportHeight = 123.0f
            ).apply {
                // With EvenOdd, a point is filled when it lies inside an odd number of contours.
                // The band between the two shields is inside one contour and is filled. The shield
                // interior is inside two and stays empty. The bar and dot are inside three and are
                // filled again.
                path(
                    fill = SolidColor(Color.Black), fillAlpha = 0.8f, stroke = null,
                    strokeAlpha = 0.8f, strokeLineWidth = 1.0f, strokeLineCap = Butt,
                    strokeLineJoin = Miter, strokeLineMiter = 1.0f, pathFillType = EvenOdd
                ) {
                    // The outer shield starts on the left edge at x 15, curves up through the
                    // shoulders to a top near y 6, and drops down the right edge at x about 105.
                    // Two curves on each side then meet at the bottom tip near (59.2, 114.66).
                    moveTo(15.0f, 33.7655f)
                    curveTo(15.0f, 30.2753f, 16.9f, 27.0618f, 19.9582f, 25.3797f)
                    lineTo(54.8565f, 6.18477f)
                    curveTo(57.6943f, 4.6239f, 61.1289f, 4.6042f, 63.9844f, 6.1322f)
                    lineTo(99.9291f, 25.367f)
                    curveTo(103.041f, 27.0324f, 104.9840f, 30.2756f, 104.984f, 33.8054f)
                    verticalLineTo(54.3505f)
                    curveTo(105.0070f, 66.5412f, 101.4160f, 78.4632f, 94.6635f, 88.613f)
                    curveTo(87.9126f, 98.7628f, 78.3043f, 106.6840f, 67.0521f, 111.3740f)
                    lineTo(59.1958f, 114.657f)
                    lineTo(52.1598f, 111.6200f)
                    curveTo(41.1158f, 106.8200f, 31.7152f, 98.8983f, 25.1129f, 88.8279f)
                    curveTo(18.5115f, 78.7583f, 14.9959f, 66.9767f, 15.0f, 54.9360f)
                    verticalLineTo(33.7655f)
                    close()
                    // The inner shield repeats the outline inset by about 7 units, for example a
                    // left edge at 22.034 instead of 15 and a right edge at 97.9478 instead of
                    // 104.984. This inset sets the outline's thickness.
                    moveTo(97.9478f, 38.0245f)
                    curveTo(97.9478f, 34.4957f, 96.0059f, 31.2532f, 92.8950f, 29.5874f)
                    lineTo(64.0309f, 14.1318f)
                    curveTo(61.1750f, 12.6026f, 57.7395f, 12.6218f, 54.9010f, 14.1829f)
                    lineTo(26.9925f, 29.5320f)
                    curveTo(23.9342f, 31.2140f, 22.0340f, 34.4276f, 22.0340f, 37.9179f)
                    verticalLineTo(54.9360f)
                    curveTo(22.0324f, 65.6086f, 25.1487f, 76.0486f, 31.0010f, 84.9730f)
                    curveTo(36.8524f, 93.8974f, 45.1846f, 100.9180f, 54.9719f, 105.1700f)
                    lineTo(59.2169f, 107.0110f)
                    lineTo(64.3061f, 104.9000f)
                    curveTo(74.2842f, 100.7470f, 82.8062f, 93.7265f, 88.7943f, 84.7284f)
                    curveTo(94.7833f, 75.7309f, 97.9682f, 65.1582f, 97.9478f, 54.3501f)
                    verticalLineTo(38.0245f)
                    close()
                    // The exclamation bar runs from x 55.0123 to 64.9717, about 9.96 wide, and
                    // from y 29.9408 to 72.47. Curves round its top and bottom ends around the
                    // center line x 59.992.
                    moveTo(55.0123f, 34.9205f)
                    curveTo(55.0123f, 32.1703f, 57.2418f, 29.9408f, 59.992f, 29.9408f)
                    curveTo(62.7422f, 29.9408f, 64.9717f, 32.1703f, 64.9717f, 34.9205f)
                    verticalLineTo(67.4903f)
                    curveTo(64.9717f, 70.2405f, 62.7422f, 72.47f, 59.992f, 72.47f)
                    curveTo(57.2418f, 72.47f, 55.0123f, 70.2405f, 55.0123f, 67.4903f)
                    verticalLineTo(34.9205f)
                    close()
                    // The dot below the bar is about 9.96 wide and 9.34 tall (y 79.0603 to
                    // 88.3987). Short flat runs between x 59.6814 and 60.3024 join its curved
                    // sides.
                    moveTo(55.0122f, 83.7295f)
                    curveTo(55.0122f, 81.1508f, 57.1027f, 79.0603f, 59.6814f, 79.0603f)
                    horizontalLineTo(60.3024f)
                    curveTo(62.8812f, 79.0603f, 64.9716f, 81.1508f, 64.9716f, 83.7295f)
                    curveTo(64.9716f, 86.3082f, 62.8811f, 88.3987f, 60.3024f, 88.3987f)
                    horizontalLineTo(59.6814f)
                    curveTo(57.1027f, 88.3987f, 55.0122f, 86.3082f, 55.0122f, 83.7295f)
                    close()
                }
            }.build()
            return _PermissionDenied!!
        }

private var _PermissionDenied: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(
        QuantumIcons.PermissionDenied,
        contentDescription = null,
    )
}
