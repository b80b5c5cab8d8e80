/*
 * Builds a 24 dp map-pin glyph as a Compose ImageVector on the first read of QuantumIcons.Location
 * and reuses that instance afterward through a file-private nullable field. One path holds two
 * contours, the pin outline and a round hole, and the even-odd rule makes the hole show through.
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
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * Monochrome "Location" map-pin icon.
 */
internal val QuantumIcons.Location: ImageVector
    get() {
        // Returns the vector built earlier; the !! is needed since Kotlin won't smart-cast a
        // mutable top-level var.
        if (_LocationCache != null) return _LocationCache!!
        _LocationCache = ImageVector.Builder(
            name = "Location",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            // EvenOdd fills a point only when it lies inside an odd number of contours, so points
            // in the inner circle, which lie inside both, stay empty.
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
                // Outer pin
                moveTo(12.0951f, 2.23828f)
                // Left flank runs from the top near y 2.24 to the widest point at x 4.19, y 9.29;
                // the right flank mirrors it about x 12.0951.
                curveTo(7.7244f, 2.2383f, 4.1894f, 5.3931f, 4.1894f, 9.2937f)
                curveTo(4.1894f, 13.6268f, 9.4904f, 19.6495f, 11.4109f, 21.6892f)
                // Short curve rounds the tip near y 22, between x 11.41 and 12.78.
                curveTo(11.7863f, 22.0879f, 12.404f, 22.0879f, 12.7794f, 21.6892f)
                curveTo(14.6999f, 19.6495f, 20.0008f, 13.6268f, 20.0008f, 9.2937f)
                curveTo(20.0008f, 5.3931f, 16.4659f, 2.2383f, 12.0951f, 2.2383f)
                close()
                // Inner hole
                moveTo(12.0946f, 11.7925f)
                // The hole is a circle of radius 2.6243 about (12.0946, 9.1682), since 12.0946 −
                // 9.4703 = 2.6243, drawn as four quarter curves starting from its bottom point.
                curveTo(10.646f, 11.7925f, 9.4703f, 10.6168f, 9.4703f, 9.1682f)
                curveTo(9.4703f, 7.7195f, 10.646f, 6.5438f, 12.0946f, 6.5438f)
                curveTo(13.5433f, 6.5438f, 14.719f, 7.7195f, 14.719f, 9.1682f)
                curveTo(14.719f, 10.6168f, 13.5433f, 11.7925f, 12.0946f, 11.7925f)
                close()
            }
        }.build()
        return _LocationCache!!
    }

private var _LocationCache: ImageVector? = null

// ─────────────────────────────────────────────────────────────────────────────
// PREVIEW
// ─────────────────────────────────────────────────────────────────────────────

@Preview(showBackground = true, widthDp = 24, heightDp = 24)
@Composable
private fun VectorPreview() {
    Image(imageVector = QuantumIcons.Location, contentDescription = null)
}
