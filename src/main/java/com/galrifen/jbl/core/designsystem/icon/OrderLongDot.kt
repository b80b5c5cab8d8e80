/*
 * Defines two small cached vector shapes, each a filled bar with rounded ends, as QuantumIcons
 * extension properties. One bar slants down to the right in an 8 by 7 box, and the other slants up
 * to the right in an 8 by 8 box. Each getter checks its own private field, builds its vector with
 * ImageVector.Builder on first access and returns the stored instance afterwards. The preview
 * stacks both in a Column.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.layout.Column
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

public val QuantumIcons.OrderLongDotLeftTop: ImageVector
    get() {
        if (_longDotLeftTop != null) {
            return _longDotLeftTop!!
        }
        // The builder is given the cache field's name rather than the property's name.
        _longDotLeftTop =
            Builder(
                name = "_longDotLeftTop", defaultWidth = 8.dp, defaultHeight = 7.dp,
                viewportWidth = 8f, viewportHeight = 7f
            ).apply {
                path(
                    fill = SolidColor(Color(0xFF000000)),
                    stroke = null,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = Butt,
                    strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f,
                    pathFillType = EvenOdd
                ) {
                    // Outline: a rounded cap near (7.1, 5.7), a straight edge to the upper left, a
                    // rounded cap near (0.9, 0.6), then the opposite straight edge back. Control
                    // points at y -0.0787 and -0.1913 sit just above the viewport's top edge.
                    moveTo(7.12655f, 5.66347f)
                    curveTo(6.6441f, 6.3369f, 5.7238f, 6.4495f, 5.0712f, 5.915f)
                    lineTo(1.24532f, 2.78184f)
                    curveTo(0.5927f, 2.2474f, 0.4547f, 1.2682f, 0.9372f, 0.5947f)
                    curveTo(1.4197f, -0.0787f, 2.3399f, -0.1913f, 2.9926f, 0.3432f)
                    lineTo(6.81844f, 3.47636f)
                    curveTo(7.4711f, 4.0108f, 7.609f, 4.9901f, 7.1265f, 5.6635f)
                    close()
                }
            }
                .build()
        return _longDotLeftTop!!
    }

private var _longDotLeftTop: ImageVector? = null

public val QuantumIcons.OrderLongDotLeftBottom: ImageVector
    get() {
        if (_longDotLeftBottom != null) {
            return _longDotLeftBottom!!
        }
        _longDotLeftBottom =
            Builder(
                name = "_longDotLeftBottom", defaultWidth = 8.dp, defaultHeight = 8.dp,
                viewportWidth = 8f, viewportHeight = 8f
            ).apply {
                path(
                    fill = SolidColor(Color(0xFF000000)),
                    stroke = null,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = Butt,
                    strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f,
                    pathFillType = EvenOdd
                ) {
                    // Mirrored bar: its caps are near (6.8, 1.4) at the top right and (0.9, 6.8)
                    // at the bottom left, and the two lineTo calls form its straight sides.
                    moveTo(6.83628f, 1.42528f)
                    curveTo(7.3557f, 2.0706f, 7.2729f, 3.056f, 6.6512f, 3.6262f)
                    lineTo(3.00694f, 6.9689f)
                    curveTo(2.3853f, 7.5391f, 1.4602f, 7.4782f, 0.9407f, 6.8329f)
                    curveTo(0.4213f, 6.1876f, 0.5041f, 5.2022f, 1.1258f, 4.632f)
                    lineTo(4.77006f, 1.28929f)
                    curveTo(5.3917f, 0.7191f, 6.3168f, 0.78f, 6.8363f, 1.4253f)
                    close()
                }
            }
                .build()
        return _longDotLeftBottom!!
    }

/**
 * This cache is separate from _longDotLeftTop, so each shape is built on its own first read.
 */
private var _longDotLeftBottom: ImageVector? = null

@Preview(showBackground = true)
@Composable
private fun VectorPreview() {
    // The Column places the 7 dp tall top bar above the 8 dp tall bottom bar.
    Column {
        androidx.compose.foundation.Image(imageVector = QuantumIcons.OrderLongDotLeftTop, contentDescription = null)
        androidx.compose.foundation.Image(imageVector = QuantumIcons.OrderLongDotLeftBottom, contentDescription = null)
    }
}
