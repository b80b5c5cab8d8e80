/*
 * Exposes a 14×14 dp info glyph as an extension property that builds its ImageVector on the first
 * read and returns the instance kept in the file-private _Info after that. It draws a stroked
 * black circle with a small square over a taller bar inside it, and the colour is fixed to black.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.EvenOdd
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * The getter never reads its QuantumIcons receiver; the receiver only lets the property be reached
 * as QuantumIcons.Info.
 */
@Suppress("UnusedReceiverParameter")
public val QuantumIcons.Info: ImageVector
    get() {
        if (_Info != null) return _Info!!
        _Info = Builder(name = "Info", defaultWidth = 14.0.dp, defaultHeight = 14.0.dp,
                viewportWidth = 14.0f, viewportHeight = 14.0f).apply {
            // Circle of radius about 5.8 around (7, 7); the 1.2 stroke straddles the path, so the
            // ink spans 0.6 to 13.4 and stays inside the viewport.
            path(fill = null, stroke = SolidColor(Color.Black), strokeLineWidth =
                    1.2f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
                    4.0f, pathFillType = NonZero) {
                moveTo(7.001f, 1.2f)
                curveTo(10.204f, 1.2f, 12.8f, 3.797f, 12.8f, 7.0f)
                curveTo(12.8f, 10.203f, 10.204f, 12.8f, 7.001f, 12.8f)
                curveTo(3.797f, 12.8f, 1.2f, 10.203f, 1.2f, 7.0f)
                curveTo(1.2f, 3.797f, 3.797f, 1.2f, 7.001f, 1.2f)
                close()
            }
            // Both rectangles are 1.422 wide (6.289 to 7.711) and do not overlap, so EvenOdd fills
            // them just as NonZero would.
            path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth =
                    0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
                    4.0f, pathFillType = EvenOdd) {
                moveTo(6.289f, 3.444f)
                verticalLineTo(4.867f)
                horizontalLineTo(7.711f)
                verticalLineTo(3.444f)
                horizontalLineTo(6.289f)
                close()
                moveTo(6.289f, 5.578f)
                verticalLineTo(10.556f)
                horizontalLineTo(7.711f)
                verticalLineTo(5.578f)
                horizontalLineTo(6.289f)
                close()
            }
        }
        .build()
        return _Info!!
    }

private var _Info: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.Info, null)
}
