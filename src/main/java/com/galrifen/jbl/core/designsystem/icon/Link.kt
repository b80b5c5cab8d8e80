/*
 * Exposes a 16×16 dp link glyph as an extension property whose ImageVector is built once and then
 * kept in the file-private _link, so every later read returns that same instance. A single black
 * filled path inside a plain group holds two closed outlines: an arrow with an angled head at the
 * top right, and a frame with rounded corners that is open at the top right where the arrow sits.
 * The stroke settings have no effect because stroke is null.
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

@Suppress("UnusedReceiverParameter")
public val QuantumIcons.Link: ImageVector
    get() {
        if (_link != null) {
            return _link!!
        }
        _link = Builder(name = "Link", defaultWidth = 16.0.dp, defaultHeight = 16.0.dp,
                viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
            // The group gets no transform or clip arguments, so it only wraps the path.
            group {
                path(fill = SolidColor(Color.Black), stroke = null,
                        fillAlpha = 1.0f, strokeLineWidth = 1.0f, strokeLineCap = Butt,
                        strokeLineJoin = Miter, strokeLineMiter = 1.0f, pathFillType = EvenOdd) {
                    // Arrow outline: the head runs along the top (x 8.108 to about 12.97, y 2 to
                    // 3.538) and down the right side (x 12.44 to 14, down to y about 8.52).
                    moveTo(13.6772f, 2.27664f)
                    curveTo(13.4865f, 2.0986f, 13.2343f, 1.9996f, 12.9723f, 2.0f)
                    horizontalLineTo(8.108f)
                    lineTo(8.05686f, 2.00149f)
                    curveTo(7.86f, 2.0141f, 7.6753f, 2.1004f, 7.5403f, 2.2429f)
                    curveTo(7.4052f, 2.3854f, 7.33f, 2.5735f, 7.3298f, 2.769f)
                    lineTo(7.33157f, 2.81967f)
                    curveTo(7.3449f, 3.0147f, 7.4325f, 3.1974f, 7.5766f, 3.3308f)
                    curveTo(7.7208f, 3.4641f, 7.9108f, 3.5382f, 8.108f, 3.538f)
                    horizontalLineTo(11.2951f)
                    // Upper edge of the shaft, from (11.2951, 3.538) down-left to (5.213, 9.32);
                    // the lower edge comes back from (6.29, 10.43) up to (12.4431, 4.58).
                    lineTo(5.21303f, 9.32042f)
                    lineTo(5.17453f, 9.36006f)
                    curveTo(5.0428f, 9.5044f, 4.9714f, 9.6929f, 4.9745f, 9.8874f)
                    curveTo(4.9777f, 10.0819f, 5.0553f, 10.268f, 5.1917f, 10.4081f)
                    curveTo(5.3349f, 10.5551f, 5.5312f, 10.6399f, 5.7374f, 10.6438f)
                    curveTo(5.9436f, 10.6477f, 6.143f, 10.5704f, 6.2918f, 10.4289f)
                    lineTo(12.4431f, 4.58063f)
                    lineTo(12.4434f, 7.75458f)
                    lineTo(12.4452f, 7.80525f)
                    curveTo(12.4585f, 8.0002f, 12.546f, 8.1829f, 12.6902f, 8.3162f)
                    curveTo(12.8343f, 8.4496f, 13.0241f, 8.5237f, 13.2213f, 8.5236f)
                    curveTo(13.3234f, 8.5237f, 13.4244f, 8.5039f, 13.5188f, 8.4653f)
                    curveTo(13.6131f, 8.4267f, 13.6988f, 8.3701f, 13.771f, 8.2987f)
                    curveTo(13.8433f, 8.2273f, 13.9006f, 8.1425f, 13.9398f, 8.0491f)
                    curveTo(13.9789f, 7.9558f, 13.9992f, 7.8557f, 13.9993f, 7.7546f)
                    verticalLineTo(3.0152f)
                    lineTo(13.9978f, 2.95738f)
                    curveTo(13.9826f, 2.6982f, 13.8678f, 2.4547f, 13.6772f, 2.2766f)
                    close()
                    // Frame traced as one loop, outer edge then inner edge, so its middle is left
                    // unfilled by the outline's shape alone; bars are about 1.55 thick (left
                    // 3.5562 - 2.0 = 1.5562, bottom 14.0 - 12.4581 = 1.5419).
                    moveTo(12.4198f, 11.9728f)
                    verticalLineTo(10.7619f)
                    // The right bar stops at y 10.7619 and the top bar at x 5.26097; the arrow
                    // reaches only y about 8.52, so the arrow and the frame never touch.
                    horizontalLineTo(13.976f)
                    lineTo(13.976f, 12.6592f)
                    curveTo(13.976f, 13.3997f, 13.3701f, 14.0f, 12.6227f, 14.0f)
                    horizontalLineTo(3.35322f)
                    curveTo(2.6059f, 14.0f, 2.0f, 13.3997f, 2.0f, 12.6592f)
                    verticalLineTo(3.34078f)
                    curveTo(2.0f, 2.6003f, 2.6059f, 2.0f, 3.3532f, 2.0f)
                    horizontalLineTo(5.26097f)
                    verticalLineTo(3.5419f)
                    horizontalLineTo(4.04153f)
                    curveTo(3.7735f, 3.5419f, 3.5562f, 3.7592f, 3.5562f, 4.0272f)
                    verticalLineTo(11.9728f)
                    curveTo(3.5562f, 12.2408f, 3.7735f, 12.4581f, 4.0415f, 12.4581f)
                    horizontalLineTo(11.9344f)
                    curveTo(12.2025f, 12.4581f, 12.4198f, 12.2408f, 12.4198f, 11.9728f)
                    close()
                }
            }
        }.build()
        return _link!!
    }

@Suppress("ObjectPropertyName")
private var _link: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.Link, null)
}
