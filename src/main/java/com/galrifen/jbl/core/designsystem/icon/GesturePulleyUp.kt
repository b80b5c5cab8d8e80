/*
 * Builds a 28×28 vector icon once, caches it in a file-private variable and returns that cached
 * instance on later reads of the extension getter. The image is made of two clipped groups drawn
 * in order. The first fills a rounded square and draws an upward rounded triangle on it. The
 * second, drawn on top, is a tall rounded bar with horizontal grooves and a faint outline; it
 * starts at y 17 and runs past the bottom edge. The preview composable renders the icon through
 * Image.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

public val QuantumIcons.GesturePulleyUp: ImageVector
    get() {
        // Returns the instance built on an earlier read, so the builder runs only while the
        // backing variable is still null.
        if (_GesturePulleyUp != null) {
            return _GesturePulleyUp!!
        }
        // The default size of 28 dp over a 28-unit viewport makes one path unit equal one dp.
        _GesturePulleyUp = ImageVector.Builder(name = "GesturePulleyUp", defaultWidth = 28.0.dp,
                defaultHeight = 28.0.dp, viewportWidth = 28.0f, viewportHeight = 28.0f).apply {
            // The rotate, pivot, scale and translation values are all identity. The clip is a
            // rounded square spanning x 0..28 and y 0.668..28.668 with corner radius 6, so nothing
            // in this group paints outside those corners.
            group(rotate = 0.0f, pivotX = 0.0f, pivotY = 0.0f, scaleX = 1.0f, scaleY = 1.0f,
                    translationX = 0.0f, translationY = 0.0f, clipPathData = PathBuilder().apply {
                        moveTo(0.0f, 6.668f)
                        curveTo(0.0f, 3.354f, 2.686f, 0.668f, 6.0f, 0.668f)
                        horizontalLineTo(22.0f)
                        curveTo(25.314f, 0.668f, 28.0f, 3.354f, 28.0f, 6.668f)
                        verticalLineTo(22.668f)
                        curveTo(28.0f, 25.982f, 25.314f, 28.668f, 22.0f, 28.668f)
                        horizontalLineTo(6.0f)
                        curveTo(2.686f, 28.668f, 0.0f, 25.982f, 0.0f, 22.668f)
                        verticalLineTo(6.668f)
                        close()
                    }.nodes) {
                // Background fill with the same outline as the clip, so it covers the whole
                // clipped area before the triangle is drawn over it.
                path(fill = SolidColor(Color(0xFF1C1B26)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                        strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                    moveTo(0.0f, 6.668f)
                    curveTo(0.0f, 3.354f, 2.686f, 0.668f, 6.0f, 0.668f)
                    horizontalLineTo(22.0f)
                    curveTo(25.314f, 0.668f, 28.0f, 3.354f, 28.0f, 6.668f)
                    verticalLineTo(22.668f)
                    curveTo(28.0f, 25.982f, 25.314f, 28.668f, 22.0f, 28.668f)
                    horizontalLineTo(6.0f)
                    curveTo(2.686f, 28.668f, 0.0f, 25.982f, 0.0f, 22.668f)
                    verticalLineTo(6.668f)
                    close()
                }
                // Upward triangle with rounded corners, symmetric about x 14. The apex curve spans
                // 13.054..14.946 and the base spans 10.232..17.768, each being 14 plus or minus
                // the same offset. The base sits at y 12.668.
                path(fill = SolidColor(Color(0xFF8380B2)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                        strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                    moveTo(13.054f, 6.112f)
                    curveTo(13.546f, 5.52f, 14.454f, 5.52f, 14.946f, 6.112f)
                    lineTo(18.714f, 10.65f)
                    curveTo(19.38f, 11.452f, 18.81f, 12.668f, 17.768f, 12.668f)
                    horizontalLineTo(10.232f)
                    curveTo(9.19f, 12.668f, 8.62f, 11.452f, 9.286f, 10.65f)
                    lineTo(13.054f, 6.112f)
                    close()
                }
            }
            // This group comes after the first, so it paints over it. Its clip is a rectangle from
            // x 8.4 to 19.6 and y 17.002 to 38.935 with corner radius 3.733. Everything below y 28
            // lies outside the viewport, so only the top of the bar is visible.
            group(rotate = 0.0f, pivotX = 0.0f, pivotY = 0.0f, scaleX = 1.0f, scaleY = 1.0f,
                    translationX = 0.0f, translationY = 0.0f, clipPathData = PathBuilder().apply {
                        moveTo(12.134f, 17.002f)
                        lineTo(15.867f, 17.002f)
                        arcTo(3.733f, 3.733f, 0.0f, false, true, 19.6f, 20.735f)
                        lineTo(19.6f, 35.202f)
                        arcTo(3.733f, 3.733f, 0.0f, false, true, 15.867f, 38.935f)
                        lineTo(12.134f, 38.935f)
                        arcTo(3.733f, 3.733f, 0.0f, false, true, 8.4f, 35.202f)
                        lineTo(8.4f, 20.735f)
                        arcTo(3.733f, 3.733f, 0.0f, false, true, 12.134f, 17.002f)
                        close()
                    }.nodes) {
                // Solid base of the bar, traced on the same outline as the clip so it fills the
                // whole clipped region.
                path(fill = SolidColor(Color(0xFF201F2B)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                        strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                    moveTo(12.134f, 17.002f)
                    lineTo(15.867f, 17.002f)
                    arcTo(3.733f, 3.733f, 0.0f, false, true, 19.6f, 20.735f)
                    lineTo(19.6f, 35.202f)
                    arcTo(3.733f, 3.733f, 0.0f, false, true, 15.867f, 38.935f)
                    lineTo(12.134f, 38.935f)
                    arcTo(3.733f, 3.733f, 0.0f, false, true, 8.4f, 35.202f)
                    lineTo(8.4f, 20.735f)
                    arcTo(3.733f, 3.733f, 0.0f, false, true, 12.134f, 17.002f)
                    close()
                }
                // Ridged face of the bar as a single contour. Its outer edges reach x 7.467 and
                // 20.132, wider than the clip, so the group clip trims them to 8.4..19.6. The
                // zigzag between x 8.4 and 20.132 leaves horizontal slots about 0.933 tall (for
                // example 33.098 − 32.165), repeating about every 3.27 units. Inside those slots
                // the base path below shows through as grooves.
                path(fill = SolidColor(Color(0xFF262533)), stroke = null, strokeLineWidth = 0.0f,
                        strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                        strokeLineMiter = 4.0f, pathFillType = PathFillType.EvenOdd) {
                    moveTo(8.011f, 18.794f)
                    curveTo(7.467f, 19.688f, 7.467f, 20.904f, 7.467f, 23.334f)
                    verticalLineTo(32.833f)
                    curveTo(7.467f, 35.264f, 7.467f, 36.479f, 8.011f, 37.374f)
                    curveTo(8.321f, 37.883f, 8.749f, 38.311f, 9.259f, 38.621f)
                    curveTo(10.153f, 39.166f, 11.369f, 39.166f, 13.799f, 39.166f)
                    curveTo(16.23f, 39.166f, 17.445f, 39.166f, 18.34f, 38.621f)
                    curveTo(18.849f, 38.311f, 19.277f, 37.883f, 19.587f, 37.374f)
                    curveTo(20.112f, 36.512f, 20.131f, 35.353f, 20.132f, 33.098f)
                    horizontalLineTo(8.4f)
                    verticalLineTo(32.165f)
                    horizontalLineTo(20.132f)
                    verticalLineTo(29.832f)
                    horizontalLineTo(8.4f)
                    verticalLineTo(28.898f)
                    horizontalLineTo(20.132f)
                    verticalLineTo(26.565f)
                    horizontalLineTo(8.4f)
                    verticalLineTo(25.632f)
                    horizontalLineTo(20.132f)
                    verticalLineTo(23.334f)
                    verticalLineTo(23.298f)
                    horizontalLineTo(8.4f)
                    verticalLineTo(22.365f)
                    horizontalLineTo(20.13f)
                    curveTo(20.125f, 21.378f, 20.103f, 20.631f, 20.007f, 20.032f)
                    horizontalLineTo(8.4f)
                    verticalLineTo(19.098f)
                    horizontalLineTo(19.746f)
                    curveTo(19.699f, 18.992f, 19.647f, 18.891f, 19.587f, 18.794f)
                    curveTo(19.277f, 18.284f, 18.849f, 17.857f, 18.34f, 17.546f)
                    curveTo(17.445f, 17.002f, 16.23f, 17.002f, 13.799f, 17.002f)
                    curveTo(11.369f, 17.002f, 10.153f, 17.002f, 9.259f, 17.546f)
                    curveTo(8.749f, 17.857f, 8.321f, 18.284f, 8.011f, 18.794f)
                    close()
                }
                // Stroke-only outline at 20% alpha, concentric with the clip. It uses radius 4.317
                // instead of 3.733, and each side sits 0.584 further out (7.817 versus 8.4, 20.184
                // versus 19.6).
                path(fill = null, stroke = SolidColor(Color(0xFF8380B2)), strokeAlpha = 0.2f,
                        strokeLineWidth = 1.16667f, strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                        pathFillType = DefaultFillType) {
                    moveTo(12.134f, 16.419f)
                    lineTo(15.867f, 16.419f)
                    arcTo(4.317f, 4.317f, 0.0f, false, true, 20.184f, 20.735f)
                    lineTo(20.184f, 35.202f)
                    arcTo(4.317f, 4.317f, 0.0f, false, true, 15.867f, 39.519f)
                    lineTo(12.134f, 39.519f)
                    arcTo(4.317f, 4.317f, 0.0f, false, true, 7.817f, 35.202f)
                    lineTo(7.817f, 20.735f)
                    arcTo(4.317f, 4.317f, 0.0f, false, true, 12.134f, 16.419f)
                    close()
                }
            }
        }
        .build()
        // Cannot be null here, because the builder result was just assigned to it.
        return _GesturePulleyUp!!
    }

/**
 * Cache behind the getter: null until the first read, then it holds the built vector for every
 * later call.
 */
private var _GesturePulleyUp: ImageVector? = null

/**
 * IDE preview only. A null contentDescription marks the image as decorative for accessibility
 * services.
 */
@Preview
@Composable
private fun VectorPreview() {
    Image(imageVector = QuantumIcons.GesturePulleyUp, contentDescription = null)
}
