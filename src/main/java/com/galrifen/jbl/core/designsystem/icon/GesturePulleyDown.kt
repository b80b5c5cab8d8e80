/*
 * Builds a 28 by 28 vector icon as an extension property on QuantumIcons and caches it in a
 * private file-level variable, so the path data is assembled once and then reused. The drawing has
 * two clipped groups, painted in order. The first is a rounded square backdrop with a
 * downward-pointing rounded triangle in its lower half. The second is a tall rounded bar, partly
 * above the viewport's top edge, drawn as a base fill, a grooved body and a faint outline. A
 * preview composable renders the property so the result can be checked in the IDE.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.PathData
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * Cache for the built vector; it stays null until the getter below first runs, and the getter
 * returns it on later reads instead of rebuilding.
 */
private var _GesturePulleyDown: ImageVector? = null

/**
 * Design-time preview only; passing null as the content description leaves the image without an
 * accessibility label.
 */
@Preview
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.GesturePulleyDown, null)
}

/**
 * The getter builds the ImageVector on first access and stores it in the cache, so later accesses
 * skip the builder entirely.
 */
val QuantumIcons.GesturePulleyDown: ImageVector
    get() {
        if (_GesturePulleyDown != null) {
            // The double-bang is needed because Kotlin does not smart-cast a mutable top-level
            // property after a null check, even though the check just above found a value.
            return _GesturePulleyDown!!
        }
        // The viewport matches the 28dp default size, so one path unit equals one dp at default
        // size, and the icon scales uniformly when laid out at other sizes.
        _GesturePulleyDown = Builder(
            name = "GesturePulleyDown",
            defaultWidth = 28.0.dp,
            defaultHeight = 28.0.dp,
            viewportWidth = 28.0f,
            viewportHeight = 28.0f
        ).apply {
            // The clip path is the same shape as the backdrop path below, so nothing painted in
            // this group reaches past the rounded square.
            group(
                scaleX = 1.0f, scaleY = 1.0f,
                clipPathData = PathData {
                    // Rounded square from x 0 to 28 and y 0.668 to 28.668 with corner radius 7:
                    // each corner's control points sit 3.866 from the ends, which is 7 times the
                    // usual quarter-circle factor of about 0.5523. The 0.668 shift leaves a thin
                    // strip at the top and pushes the same amount past the bottom edge.
                    moveTo(0.0f, 21.668f)
                    curveTo(0.0f, 25.534f, 3.134f, 28.668f, 7.0f, 28.668f)
                    horizontalLineTo(21.0f)
                    curveTo(24.866f, 28.668f, 28.0f, 25.534f, 28.0f, 21.668f)
                    verticalLineTo(7.668f)
                    curveTo(28.0f, 3.802f, 24.866f, 0.668f, 21.0f, 0.668f)
                    horizontalLineTo(7.0f)
                    curveTo(3.134f, 0.668f, 0.0f, 3.802f, 0.0f, 7.668f)
                    verticalLineTo(21.668f)
                    close()
                }
            ) {
                // Backdrop fill, painted first so the triangle lands on top of it.
                path(
                    fill = SolidColor(Color(0xFF1C1B26)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                    pathFillType = PathFillType.NonZero
                ) {
                    moveTo(0.0f, 21.668f)
                    curveTo(0.0f, 25.534f, 3.134f, 28.668f, 7.0f, 28.668f)
                    horizontalLineTo(21.0f)
                    curveTo(24.866f, 28.668f, 28.0f, 25.534f, 28.0f, 21.668f)
                    verticalLineTo(7.668f)
                    curveTo(28.0f, 3.802f, 24.866f, 0.668f, 21.0f, 0.668f)
                    horizontalLineTo(7.0f)
                    curveTo(3.134f, 0.668f, 0.0f, 3.802f, 0.0f, 7.668f)
                    verticalLineTo(21.668f)
                    close()
                }
                path(
                    fill = SolidColor(Color(0xFF8380B2)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                    pathFillType = PathFillType.NonZero
                ) {
                    // Downward-pointing triangle with rounded corners. Its flat top edge is at y
                    // 16.668 and spans x 10.232 to 17.768, and its apex curve peaks near (14,
                    // 23.67) on the icon's vertical centre line. Each vertex is a cubic curve
                    // instead of a sharp join.
                    moveTo(13.054f, 23.224f)
                    curveTo(13.546f, 23.816f, 14.454f, 23.816f, 14.946f, 23.224f)
                    lineTo(18.714f, 18.686f)
                    curveTo(19.38f, 17.884f, 18.81f, 16.668f, 17.768f, 16.668f)
                    horizontalLineTo(10.232f)
                    curveTo(9.19f, 16.668f, 8.62f, 17.884f, 9.286f, 18.686f)
                    lineTo(13.054f, 23.224f)
                    close()
                }
            }
            // The second group clips to a rounded rectangle from x 8.4 to 19.6 and y -9.599 to
            // 12.334 with corner radius 3.733. Its top lies above the viewport, so only the part
            // from y 0 down to 12.334 falls inside the 28 by 28 area.
            group(
                scaleX = 1.0f, scaleY = 1.0f,
                clipPathData = PathData {
                    moveTo(12.134f, 12.334f)
                    lineTo(15.867f, 12.334f)
                    // Each arc has equal x and y radii, so the rotation argument (0 or 135) does
                    // not change its shape; each one is a quarter circle turning a corner.
                    arcTo(3.733f, 3.733f, 0.0f, false, false, 19.6f, 8.601f)
                    lineTo(19.6f, -5.866f)
                    arcTo(3.733f, 3.733f, 135.0f, false, false, 15.867f, -9.599f)
                    lineTo(12.134f, -9.599f)
                    arcTo(3.733f, 3.733f, 0.0f, false, false, 8.4f, -5.866f)
                    lineTo(8.4f, 8.601f)
                    arcTo(3.733f, 3.733f, 0.0f, false, false, 12.134f, 12.334f)
                    close()
                }
            ) {
                // Solid fill of exactly the clip shape, forming the bar's base layer.
                path(
                    fill = SolidColor(Color(0xFF201F2B)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                    pathFillType = PathFillType.NonZero
                ) {
                    moveTo(12.134f, 12.334f)
                    lineTo(15.867f, 12.334f)
                    arcTo(3.733f, 3.733f, 0.0f, false, false, 19.6f, 8.601f)
                    lineTo(19.6f, -5.866f)
                    arcTo(3.733f, 3.733f, 135.0f, false, false, 15.867f, -9.599f)
                    lineTo(12.134f, -9.599f)
                    arcTo(3.733f, 3.733f, 0.0f, false, false, 8.4f, -5.866f)
                    lineTo(8.4f, 8.601f)
                    arcTo(3.733f, 3.733f, 0.0f, false, false, 12.134f, 12.334f)
                    close()
                }
                // Grooved body drawn over the base fill. It spans x 7.467 to about 20.13, which is
                // wider than the clip, so the clip trims its sides back to 8.4 and 19.6.
                path(
                    fill = SolidColor(Color(0xFF262533)),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                    pathFillType = PathFillType.EvenOdd
                ) {
                    moveTo(8.011f, 10.542f)
                    curveTo(7.467f, 9.648f, 7.467f, 8.432f, 7.467f, 6.001f)
                    verticalLineTo(-3.497f)
                    curveTo(7.467f, -5.928f, 7.467f, -7.143f, 8.011f, -8.038f)
                    curveTo(8.321f, -8.547f, 8.749f, -8.975f, 9.259f, -9.285f)
                    curveTo(10.153f, -9.83f, 11.369f, -9.83f, 13.799f, -9.83f)
                    curveTo(16.23f, -9.83f, 17.445f, -9.83f, 18.34f, -9.285f)
                    curveTo(18.849f, -8.975f, 19.277f, -8.547f, 19.587f, -8.038f)
                    curveTo(20.112f, -7.176f, 20.131f, -6.017f, 20.132f, -3.762f)
                    // From here the outline zigzags between x 8.4 and about 20.13. Each leftward
                    // run, 0.933 drop and rightward run opens a gap from the right side. The
                    // result is filled bands about 2.33 tall (for example y -2.829 to -0.496)
                    // separated by gaps about 0.93 tall. The bands are joined in the path only by
                    // the strip left of x 8.4, and the group clip removes that strip.
                    horizontalLineTo(8.4f)
                    verticalLineTo(-2.829f)
                    horizontalLineTo(20.132f)
                    verticalLineTo(-0.496f)
                    horizontalLineTo(8.4f)
                    verticalLineTo(0.438f)
                    horizontalLineTo(20.132f)
                    verticalLineTo(2.771f)
                    horizontalLineTo(8.4f)
                    verticalLineTo(3.704f)
                    horizontalLineTo(20.132f)
                    verticalLineTo(6.002f)
                    verticalLineTo(6.038f)
                    horizontalLineTo(8.4f)
                    verticalLineTo(6.971f)
                    horizontalLineTo(20.13f)
                    curveTo(20.125f, 7.958f, 20.103f, 8.705f, 20.007f, 9.304f)
                    horizontalLineTo(8.4f)
                    verticalLineTo(10.238f)
                    horizontalLineTo(19.746f)
                    // The bottom corners mirror the top ones and close back at the starting point
                    // (8.011, 10.542).
                    curveTo(19.699f, 10.344f, 19.647f, 10.445f, 19.587f, 10.542f)
                    curveTo(19.277f, 11.052f, 18.849f, 11.479f, 18.34f, 11.79f)
                    curveTo(17.445f, 12.334f, 16.23f, 12.334f, 13.799f, 12.334f)
                    curveTo(11.369f, 12.334f, 10.153f, 12.334f, 9.259f, 11.79f)
                    curveTo(8.749f, 11.479f, 8.321f, 11.052f, 8.011f, 10.542f)
                    close()
                }
                // Outline stroke at 20 percent alpha. Its rounded rectangle sits 0.583 outside the
                // clip shape on every side (7.817 versus 8.4, radius 4.317 versus 3.733), which is
                // half the 1.16667 stroke width.
                path(
                    fill = null,
                    fillAlpha = 1.0f,
                    stroke = SolidColor(Color(0xFF8380B2)),
                    strokeAlpha = 0.2f,
                    strokeLineWidth = 1.16667f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f,
                    pathFillType = PathFillType.NonZero
                ) {
                    moveTo(12.134f, 12.917f)
                    lineTo(15.867f, 12.917f)
                    arcTo(4.317f, 4.317f, 45.0f, false, false, 20.184f, 8.601f)
                    lineTo(20.184f, -5.866f)
                    arcTo(4.317f, 4.317f, 135.0f, false, false, 15.867f, -10.183f)
                    lineTo(12.134f, -10.183f)
                    arcTo(4.317f, 4.317f, 45.0f, false, false, 7.817f, -5.866f)
                    lineTo(7.817f, 8.601f)
                    arcTo(4.317f, 4.317f, 135.0f, false, false, 12.134f, 12.917f)
                    close()
                }
            }
        }.build()

        // Non-null here because the assignment above has just stored the built vector.
        return _GesturePulleyDown!!
    }
