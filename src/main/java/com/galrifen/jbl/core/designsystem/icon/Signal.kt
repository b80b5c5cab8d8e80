/*
 * Supplies a three-bar signal glyph as a cached ImageVector on QuantumIcons. The first read of the
 * getter builds it into the file-private _signal, and later reads return it unchanged; the preview
 * only renders it.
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

public val QuantumIcons.Signal: ImageVector
    get() {
        if (_signal != null) {
            return _signal!!
        }
        // The viewport matches the 16dp default size, so one path unit is one dp at that size.
        _signal = Builder(name = "Signal", defaultWidth = 16.0.dp, defaultHeight = 16.0.dp,
                viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
            // All three bars share one path, and NonZero fill paints each one solid because the
            // subpaths never overlap.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                    pathFillType = NonZero) {
                // Tallest bar: x 11.6 to 14, y 2 to 14, height 12. Each bar is 2.4 wide, with
                // rounded ends spanning 1.125 units.
                moveTo(12.8f, 2.0f)
                curveTo(13.464f, 2.0f, 14.0f, 2.5025f, 14.0f, 3.125f)
                verticalLineTo(12.875f)
                curveTo(14.0f, 13.4975f, 13.464f, 14.0f, 12.8f, 14.0f)
                curveTo(12.136f, 14.0f, 11.6f, 13.4975f, 11.6f, 12.875f)
                verticalLineTo(3.125f)
                curveTo(11.6f, 2.5025f, 12.136f, 2.0f, 12.8f, 2.0f)
                close()
                // Shortest bar: x 2 to 4.4, top at 9.5, height 4.5. It is drawn second even though
                // it sits leftmost.
                moveTo(3.2f, 9.5f)
                curveTo(3.864f, 9.5f, 4.4f, 10.0025f, 4.4f, 10.625f)
                verticalLineTo(12.875f)
                curveTo(4.4f, 13.4975f, 3.864f, 14.0f, 3.2f, 14.0f)
                curveTo(2.536f, 14.0f, 2.0f, 13.4975f, 2.0f, 12.875f)
                verticalLineTo(10.625f)
                curveTo(2.0f, 10.0025f, 2.536f, 9.5f, 3.2f, 9.5f)
                close()
                // Middle bar: x 6.8 to 9.2, top at 5.75, height 8.25, so the bar heights step by
                // 3.75 units.
                moveTo(8.0f, 5.75f)
                curveTo(8.664f, 5.75f, 9.2f, 6.2525f, 9.2f, 6.875f)
                verticalLineTo(12.875f)
                curveTo(9.2f, 13.4975f, 8.664f, 14.0f, 8.0f, 14.0f)
                curveTo(7.336f, 14.0f, 6.8f, 13.4975f, 6.8f, 12.875f)
                verticalLineTo(6.875f)
                curveTo(6.8f, 6.2525f, 7.336f, 5.75f, 8.0f, 5.75f)
                close()
            }
        }
        .build()
        return _signal!!
    }

private var _signal: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.Signal, null)
}
