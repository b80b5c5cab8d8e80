/*
 * Defines the TwsRightBattery icon as a cached 16 by 16 ImageVector on QuantumIcons, built once
 * into _twsRightBattery and returned on every later read. Its single filled path has two subpaths,
 * and the inner one cuts a hole into the outer one.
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

public val QuantumIcons.TwsRightBattery: ImageVector
    get() {
        if (_twsRightBattery != null) {
            return _twsRightBattery!!
        }
        _twsRightBattery = Builder(name = "TwsRightBattery", defaultWidth = 16.0.dp, defaultHeight =
                16.0.dp, viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
            // With NonZero fill, a point is painted when the windings around it do not cancel, so
            // whether the inner subpath becomes a hole depends on its drawing direction.
            path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                    pathFillType = NonZero) {
                // Inner loop spanning x 6.12 to 8.77 and y 4.87 to 7.46; it runs right, up, left,
                // then down, the reverse of the outer loop, so under NonZero its windings cancel
                // and it stays unpainted.
                moveTo(6.12329f, 7.46151f)
                horizontalLineTo(6.80822f)
                curveTo(7.4794f, 7.4615f, 7.9749f, 7.3543f,
                        8.2945f, 7.1398f)
                curveTo(8.6142f, 6.9253f, 8.774f, 6.5882f, 8.774f,
                        6.1285f)
                curveTo(8.774f, 5.6733f, 8.6096f, 5.3493f, 8.2808f,
                        5.1567f)
                curveTo(7.9566f, 4.9641f, 7.452f, 4.8678f, 6.7671f,
                        4.8678f)
                horizontalLineTo(6.12329f)
                verticalLineTo(7.46151f)
                close()
                // Outer loop runs down, left, up, then right across the top and down the right
                // side; its bowl from y 3.2 to 9.12 encloses the inner loop.
                moveTo(6.12329f, 9.11623f)
                verticalLineTo(12.8f)
                horizontalLineTo(4.0f)
                verticalLineTo(3.19995f)
                horizontalLineTo(6.91781f)
                curveTo(8.2785f, 3.1999f, 9.2854f,
                        3.4385f, 9.9384f, 3.9157f)
                curveTo(10.5913f, 4.3885f, 10.9178f,
                        5.1086f, 10.9178f, 6.076f)
                curveTo(10.9178f, 6.6407f, 10.7557f,
                        7.1441f, 10.4315f, 7.5863f)
                curveTo(10.1073f, 8.024f, 9.6484f,
                        8.3677f, 9.0548f, 8.6172f)
                // Diagonal leg ending at (12.0, 12.8); the next steps go back along y 12.8 to x
                // 9.64 and then up to (7.25, 9.12).
                curveTo(10.5616f, 10.7753f, 11.5434f,
                        12.1696f, 12.0f, 12.8f)
                horizontalLineTo(9.64384f)
                lineTo(7.25342f,
                        9.11623f)
                horizontalLineTo(6.12329f)
                close()
            }
        }
        .build()
        return _twsRightBattery!!
    }

private var _twsRightBattery: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.TwsRightBattery, contentDescription = null)
}
