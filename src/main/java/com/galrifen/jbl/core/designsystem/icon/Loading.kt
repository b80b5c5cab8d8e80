/*
 * Builds a 24 dp loading glyph as a Compose ImageVector on the first read of QuantumIcons.Loading
 * and returns that same instance on later reads, keeping it in a file-private nullable field. The
 * glyph is one filled contour: a ring 2 units wide around (12, 12) with its lower-right quarter
 * left open.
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
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * Monochrome "Loading" icon.
 */
internal val QuantumIcons.Loading: ImageVector
    get() {
        // A non-null cache means the vector is already built; the !! is needed because Kotlin will
        // not smart-cast a mutable top-level var.
        if (_LoadingCache != null) return _LoadingCache!!
        _LoadingCache = ImageVector.Builder(
            name = "Loading",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            group {
                path(
                    fill = SolidColor(Color.Black),
                    fillAlpha = 1f,
                    stroke = null,
                    strokeAlpha = 1f,
                    strokeLineWidth = 1f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 1f,
                    pathFillType = PathFillType.EvenOdd,
                ) {
                    // Inner edge, radius 8, runs from the top through the left to the bottom; 12 −
                    // 7.5817 = 4.4183 ≈ 0.5523 × 8, the usual cubic control offset for a quarter
                    // circle.
                    moveTo(12f, 4f)
                    curveTo(7.5817f, 4f, 4f, 7.5817f, 4f, 12f)
                    curveTo(4f, 16.4183f, 7.5817f, 20f, 12f, 20f)
                    // A 1 × 2 tab from x 12 to 13 joins inner radius 8 to outer radius 10,
                    // squaring off the bottom end.
                    horizontalLineTo(13f)
                    verticalLineTo(22f)
                    horizontalLineTo(12f)
                    curveTo(6.4771f, 22f, 2f, 17.5228f, 2f, 12f)
                    curveTo(2f, 6.4771f, 6.4771f, 2f, 12f, 2f)
                    curveTo(17.5228f, 2f, 22f, 6.4771f, 22f, 12f)
                    // A matching tab at x 20 to 22, y 12 to 13 squares off the right end before
                    // the inner arc returns to the start.
                    verticalLineTo(13f)
                    horizontalLineTo(20f)
                    verticalLineTo(12f)
                    curveTo(20f, 7.5817f, 16.4183f, 4f, 12f, 4f)
                    close()
                }
            }
        }.build()
        return _LoadingCache!!
    }

private var _LoadingCache: ImageVector? = null

// ─────────────────────────────────────────────────────────────────────────────
// PREVIEW
// ─────────────────────────────────────────────────────────────────────────────

@Preview(showBackground = true, widthDp = 64, heightDp = 64)
@Composable
private fun VectorPreview() {
    // With no modifier, Image takes the vector's 24 dp default size, so the glyph sits inside the
    // 64 dp preview box without filling it.
    Image(imageVector = QuantumIcons.Loading, contentDescription = null)
}
