/*
 * Builds a 24 by 24 dp reorder icon as a lazily cached extension property on QuantumIcons, with a
 * preview that renders it. It draws two rounded-square card outlines in opposite corners, an up
 * arrow at top left and a down arrow at bottom right. Each card is an inner square sub-path
 * followed by an outer rounded square. Because the fill is even-odd, the inner square is cut out
 * of the outer one, leaving a frame.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.EvenOdd
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Bevel
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.CardReorder, null)
}

public val QuantumIcons.CardReorder: ImageVector
    get() {
        if (_CardReorder != null) {
            return _CardReorder!!
        }
        // Setting autoMirror to false keeps the icon from being flipped horizontally in
        // right-to-left layouts.
        _CardReorder = Builder(name = "CardReorder", defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f,
                autoMirror = false).apply {
            path(fill = SolidColor(Color(0xFF000000)), strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter = 1.0f,
                    pathFillType = EvenOdd) {
                // This is the hole of the bottom-left card: a 5 by 5 square spanning x 3.5 to 8.5.
                // The next sub-path is the outer square spanning x 2 to 10, so the frame is 1.5
                // wide on each side (3.5 − 2 = 1.5).
                moveTo(8.5f, 19.4763f)
                horizontalLineTo(3.5f)
                lineTo(3.5f, 14.4763f)
                horizontalLineTo(8.5f)
                verticalLineTo(19.4763f)
                close()
                moveTo(3.0f, 20.9763f)
                // Each corner is a quarter circle of radius 1 drawn as a cubic curve. The control
                // point offset of 0.5523 is the usual cubic approximation of a circular arc.
                curveTo(2.4477f, 20.9763f, 2.0f, 20.5286f, 2.0f, 19.9763f)
                lineTo(2.0f, 13.9763f)
                curveTo(2.0f, 13.424f, 2.4477f, 12.9763f, 3.0f, 12.9763f)
                horizontalLineTo(9.0f)
                curveTo(9.5523f, 12.9763f, 10.0f, 13.424f, 10.0f, 13.9763f)
                verticalLineTo(19.9763f)
                curveTo(10.0f, 20.5286f, 9.5523f, 20.9763f, 9.0f, 20.9763f)
                horizontalLineTo(3.0f)
                close()
                // The top-right card follows the same pattern. Its 5 by 5 hole spans x 14.5 to
                // 19.5 and y 4.476 to 9.476, inside an outer rounded square spanning x 13 to 21.
                moveTo(19.5f, 4.47623f)
                verticalLineTo(9.47623f)
                lineTo(14.5f, 9.47623f)
                lineTo(14.5f, 4.47623f)
                horizontalLineTo(19.5f)
                close()
                moveTo(14.0f, 10.9762f)
                curveTo(13.4477f, 10.9762f, 13.0f, 10.5285f, 13.0f, 9.9762f)
                lineTo(13.0f, 3.97623f)
                curveTo(13.0f, 3.424f, 13.4477f, 2.9762f, 14.0f, 2.9762f)
                horizontalLineTo(20.0f)
                curveTo(20.5523f, 2.9762f, 21.0f, 3.424f, 21.0f, 3.9762f)
                verticalLineTo(9.97623f)
                curveTo(21.0f, 10.5285f, 20.5523f, 10.9762f, 20.0f, 10.9762f)
                lineTo(14.0f, 10.9762f)
                close()
                // This is the up arrow. The two sides of its head meet at the apex (6, 2), and the
                // curves round off the wing tips. The shaft is 1.5 wide, from x 5.25 to 6.75, and
                // runs down to y 10.7263. The repeated vertical steps add collinear points that do
                // not change the shape.
                moveTo(2.42383f, 5.95641f)
                curveTo(2.1587f, 5.6382f, 2.2016f, 5.1653f, 2.5199f, 4.9001f)
                lineTo(5.51986f, 2.4001f)
                lineTo(6.0f, 1.99999f)
                lineTo(6.48014f, 2.4001f)
                lineTo(9.48014f, 4.9001f)
                curveTo(9.7983f, 5.1653f, 9.8413f, 5.6382f, 9.5762f, 5.9564f)
                curveTo(9.311f, 6.2746f, 8.8381f, 6.3176f, 8.5199f, 6.0524f)
                lineTo(6.75f, 4.57755f)
                verticalLineTo(6.47627f)
                verticalLineTo(9.97627f)
                verticalLineTo(10.7263f)
                horizontalLineTo(5.25f)
                verticalLineTo(9.97627f)
                verticalLineTo(6.47627f)
                verticalLineTo(4.57755f)
                lineTo(3.48014f, 6.05244f)
                curveTo(3.1619f, 6.3176f, 2.689f, 6.2746f, 2.4238f, 5.9564f)
                close()
                // This is the down arrow, mirroring the up arrow. Its shaft spans x 16.25 to 17.75
                // from y 13.2262, and its head ends at the apex (17, 21.9525).
                moveTo(13.5199f, 19.0524f)
                curveTo(13.2017f, 18.7872f, 13.1587f, 18.3143f, 13.4238f, 17.9961f)
                curveTo(13.689f, 17.6779f, 14.1619f, 17.6349f, 14.4801f, 17.9001f)
                lineTo(16.25f, 19.375f)
                verticalLineTo(17.4762f)
                verticalLineTo(13.9762f)
                verticalLineTo(13.2262f)
                lineTo(17.75f, 13.2262f)
                verticalLineTo(13.9762f)
                verticalLineTo(17.4762f)
                verticalLineTo(19.375f)
                lineTo(19.5199f, 17.9001f)
                curveTo(19.8381f, 17.6349f, 20.311f, 17.6779f, 20.5762f, 17.9961f)
                curveTo(20.8413f, 18.3143f, 20.7983f, 18.7872f, 20.4801f, 19.0524f)
                lineTo(17.4801f, 21.5524f)
                lineTo(17.0f, 21.9525f)
                lineTo(16.5199f, 21.5524f)
                lineTo(13.5199f, 19.0524f)
                close()
            }
        }
        .build()
        return _CardReorder!!
    }

/**
 * Cache for the built vector: null until the property is first read.
 */
private var _CardReorder: ImageVector? = null
