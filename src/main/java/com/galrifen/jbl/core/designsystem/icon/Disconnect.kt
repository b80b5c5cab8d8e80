/*
 * Builds the Disconnect vector icon on first read of the property and caches it in a file-private
 * variable, so later reads return the same ImageVector. One evenodd-filled path on a 24 by 24
 * viewport holds three closed contours: a rounded hook at the lower left, a matching one at the
 * upper right, and a narrow diagonal band between them.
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
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

public val QuantumIcons.Disconnect: ImageVector
    get() {
        if (_disconnect != null) {
            // The assertion is needed because Kotlin will not smart-cast a mutable top-level var
            // after a null check.
            return _disconnect!!
        }
        _disconnect = Builder(
            name = "Disconnect", defaultWidth = 24.0.dp, defaultHeight =
            24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f
        ).apply {
            group {
                path(
                    fill = SolidColor(Color.Black),
                    stroke = null,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = Butt,
                    strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f,
                    pathFillType = EvenOdd
                ) {
                    moveTo(10.341f, 18.0836f)
                    lineTo(12.5621f, 15.8625f)
                    lineTo(13.9763f, 17.2768f)
                    lineTo(11.7553f, 19.4978f)
                    curveTo(9.7524f, 21.5007f, 6.505f, 21.5007f, 4.5022f, 19.4978f)
                    curveTo(2.4993f, 17.495f, 2.4993f, 14.2476f, 4.5022f, 12.2447f)
                    lineTo(6.72325f, 10.0237f)
                    lineTo(8.13746f, 11.4379f)
                    lineTo(5.91638f, 13.659f)
                    curveTo(4.6945f, 14.8808f, 4.6945f, 16.8618f, 5.9164f, 18.0836f)
                    curveTo(7.1382f, 19.3055f, 9.1192f, 19.3055f, 10.341f, 18.0836f)
                    close()
                    // Second hook closely matches the first turned half way around (12, 12): point
                    // (10.341, 18.0836) there maps to (24 − 10.341, 24 − 18.0836) = (13.659,
                    // 5.9164) here.
                    moveTo(17.2297f, 14.0234f)
                    lineTo(15.8155f, 12.6092f)
                    lineTo(18.0836f, 10.341f)
                    curveTo(19.3055f, 9.1192f, 19.3055f, 7.1382f, 18.0836f, 5.9164f)
                    curveTo(16.8618f, 4.6945f, 14.8808f, 4.6945f, 13.659f, 5.9164f)
                    lineTo(11.3908f, 8.18449f)
                    lineTo(9.97663f, 6.77028f)
                    lineTo(12.2447f, 4.50216f)
                    curveTo(14.2476f, 2.4993f, 17.4949f, 2.4993f, 19.4978f, 4.5022f)
                    curveTo(21.5007f, 6.505f, 21.5007f, 9.7524f, 19.4978f, 11.7553f)
                    lineTo(17.2297f, 14.0234f)
                    close()
                    // Diagonal band is 2 units across, the gap between (6.03794, 4.66981) and
                    // (4.62373, 6.08402), and runs to about (18.6, 18.6).
                    moveTo(6.74505f, 5.37692f)
                    lineTo(6.03794f, 4.66981f)
                    lineTo(4.62373f, 6.08402f)
                    lineTo(5.33084f, 6.79113f)
                    lineTo(17.1444f, 18.6047f)
                    lineTo(17.8515f, 19.3118f)
                    lineTo(19.2657f, 17.8976f)
                    lineTo(18.5586f, 17.1905f)
                    lineTo(6.74505f, 5.37692f)
                    close()
                }
            }
        }
            .build()
        return _disconnect!!
    }

/**
 * Null until the getter first runs; only that getter assigns it.
 */
private var _disconnect: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    // Private top-level functions are file-scoped, so each icon file can declare its own
    // VectorPreview without a clash.
    Image(QuantumIcons.Disconnect, contentDescription = null)
}
