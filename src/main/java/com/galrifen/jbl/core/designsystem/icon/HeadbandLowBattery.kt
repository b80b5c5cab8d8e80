/*
 * Builds a 20×20 dp vector from three filled paths painted in declaration order: a rounded body
 * and a small top cap in color, then a tapered bar with a round dot below it in centerColor,
 * painted over the body. A new ImageVector is built on every call, with no caching, so each caller
 * can pass its own pair of colours.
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
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

public fun headbandLowBattery(color: Color = Color.Black, centerColor: Color = Color.White): ImageVector {
    // Viewport units map one to one onto dp at the default size, so a coordinate such as 5.0 lies
    // 5 dp from the left edge.
    return Builder(name = "HeadbandLowBattery", defaultWidth =
            20.0.dp, defaultHeight = 20.0.dp, viewportWidth = 20.0f, viewportHeight =
            20.0f).apply {
        path(fill = SolidColor(color), stroke = null,
                fillAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = Butt,
                strokeLineJoin = Miter, strokeLineMiter = 4.0f, pathFillType = NonZero) {
            // Body: a rectangle from x 5 to 15 and y 4 to 18, each corner rounded with radius 1.4
            // (6.4 - 5.0).
            moveTo(13.6f, 18.0f)
            lineTo(6.4f, 18.0f)
            curveTo(5.627f, 18.0f, 5.0f, 17.373f, 5.0f, 16.6f)
            lineTo(5.0f, 5.4f)
            curveTo(5.0f, 4.627f, 5.627f, 4.0f, 6.4f, 4.0f)
            lineTo(13.6f, 4.0f)
            curveTo(14.373f, 4.0f, 15.0f, 4.627f, 15.0f, 5.4f)
            lineTo(15.0f, 16.6f)
            curveTo(15.0f, 17.373f, 14.373f, 18.0f, 13.6f, 18.0f)
            close()
        }
        path(fill = SolidColor(color), stroke = null,
                fillAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = Butt,
                strokeLineJoin = Miter, strokeLineMiter = 4.0f, pathFillType = NonZero) {
            // Cap: 4 units wide (x 8 to 12) and 1 tall (y 2 to 3), top corners rounded by about
            // 0.909, leaving a 1-unit gap above the body.
            moveTo(12.0f, 3.0f)
            lineTo(8.0f, 3.0f)
            lineTo(8.0f, 2.909f)
            curveTo(8.0f, 2.407f, 8.407f, 2.0f, 8.909f, 2.0f)
            lineTo(11.091f, 2.0f)
            curveTo(11.593f, 2.0f, 12.0f, 2.407f, 12.0f, 2.909f)
            lineTo(12.0f, 3.0f)
            close()
        }
        // Declared last so it paints over the body; its two subpaths do not overlap, so NonZero
        // fills each one whole.
        path(fill = SolidColor(centerColor), stroke = null,
                fillAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = Butt,
                strokeLineJoin = Miter, strokeLineMiter = 4.0f, pathFillType = NonZero) {
            // Bar narrows from 2.319 wide at y 6 (8.883 to 11.202) to 1.768 at y 12.571 (9.159 to
            // 10.927).
            moveTo(8.883f, 6.0f)
            lineTo(9.159f, 12.571f)
            horizontalLineTo(10.927f)
            lineTo(11.202f, 6.0f)
            horizontalLineTo(8.883f)
            close()
            // Dot: eight curves, 2.5 wide (8.8 to 11.3) and 2.55 tall (13.45 to 16), starting
            // below the bar's end at 12.571.
            moveTo(10.043f, 13.45f)
            curveTo(9.702f, 13.45f, 9.407f, 13.577f, 9.159f, 13.831f)
            curveTo(8.919f, 14.075f, 8.8f, 14.37f, 8.8f, 14.718f)
            curveTo(8.8f, 15.075f, 8.919f, 15.38f, 9.159f, 15.634f)
            curveTo(9.407f, 15.878f, 9.702f, 16.0f, 10.043f, 16.0f)
            curveTo(10.392f, 16.0f, 10.687f, 15.878f, 10.927f, 15.634f)
            curveTo(11.175f, 15.38f, 11.3f, 15.075f, 11.3f, 14.718f)
            curveTo(11.3f, 14.37f, 11.175f, 14.075f, 10.927f, 13.831f)
            curveTo(10.687f, 13.577f, 10.392f, 13.45f, 10.043f, 13.45f)
            close()
        }
    }
    .build()
}

@Preview
@Composable
private fun VectorPreview() {
    Image(headbandLowBattery(), null)
}
