/*
 * Builds a 24 dp long-tap glyph as a Compose ImageVector on the first read of QuantumIcons.LongTap
 * and returns the cached instance on later reads. The shape is one pill that spans the full
 * 24-unit viewport width and is 5 units tall, centred on y 12.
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
 * Monochrome "LongTap" icon: a horizontal rounded bar.
 */
internal val QuantumIcons.LongTap: ImageVector
    get() {
        // Later reads skip the builder; the !! is needed because Kotlin will not smart-cast a
        // mutable top-level var.
        if (_LongTapCache != null) return _LongTapCache!!
        _LongTapCache = ImageVector.Builder(
            name = "LongTap",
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
                    pathFillType = PathFillType.NonZero,
                ) {
                    // Starts at the left tip (0, 12); each end is a half circle of radius 2.5, so
                    // the straight edges run from x 2.5 to 21.5 at y 9.5 and 14.5.
                    moveTo(0f, 12f)
                    // 1.1193 = 2.5 − 1.3807, and 1.3807 ≈ 0.5523 × 2.5, the cubic quarter-circle
                    // control offset for that radius.
                    curveTo(0f, 10.6193f, 1.1193f, 9.5f, 2.5f, 9.5f)
                    horizontalLineTo(21.5f)
                    curveTo(22.8807f, 9.5f, 24f, 10.6193f, 24f, 12f)
                    curveTo(24f, 13.3807f, 22.8807f, 14.5f, 21.5f, 14.5f)
                    horizontalLineTo(2.5f)
                    curveTo(1.1193f, 14.5f, 0f, 13.3807f, 0f, 12f)
                    close()
                }
            }
        }.build()
        return _LongTapCache!!
    }

private var _LongTapCache: ImageVector? = null

// ─────────────────────────────────────────────────────────────────────────────
// PREVIEW
// ─────────────────────────────────────────────────────────────────────────────

@Preview(showBackground = true, widthDp = 24, heightDp = 24)
@Composable
private fun VectorPreview() {
    Image(imageVector = QuantumIcons.LongTap, contentDescription = null)
}
