/*
 * Draws a 40 by 40 dp pause symbol made of two black rounded bars, building the ImageVector on
 * first access and caching it in a private variable so later reads reuse it. Both bars are
 * separate paths in one unclipped group, sharing style, corner radius and vertical span. A preview
 * composable shows the result.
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
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

val QuantumIcons.Pause: ImageVector
    get() {
        if (_Pause != null) {
            return _Pause!!
        }
        _Pause = Builder(
            name = "Pause", defaultWidth = 40.0.dp, defaultHeight = 40.0.dp,
            viewportWidth = 40.0f, viewportHeight = 40.0f
        ).apply {
            // The group has no clip or transform, so it only bundles the two bar paths.
            group {
                // Stroke is null, so the stroke width, cap, join and miter settings draw nothing.
                path(
                    fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                    pathFillType = NonZero
                ) {
                    // The left bar spans x 11.8181 to 16.72719 and y 10.1797 to 29.8161, about
                    // 4.91 by 19.64 units. Each arc of radius 0.818182 rounds one corner. For
                    // example, the top edge starts at 11.8181 + 0.818182 = 12.636282 and ends at
                    // 16.72719 - 0.818182 = 15.909008.
                    moveTo(12.636282f, 10.1797f)
                    horizontalLineTo(15.909008f)
                    arcTo(0.818182f, 0.818182f, 0.0f, false, true, 16.72719f, 10.997882f)
                    verticalLineTo(28.997917f)
                    arcTo(0.818182f, 0.818182f, 0.0f, false, true, 15.909008f, 29.8161f)
                    horizontalLineTo(12.636282f)
                    arcTo(0.818182f, 0.818182f, 0.0f, false, true, 11.8181f, 28.997917f)
                    verticalLineTo(10.997882f)
                    arcTo(0.818182f, 0.818182f, 0.0f, false, true, 12.636282f, 10.1797f)
                    close()
                }
                path(
                    fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                    pathFillType = NonZero
                ) {
                    // The right bar repeats the left one shifted 11.4546 units right, spanning x
                    // 23.2727 to 28.18179, which leaves a gap of about 6.55 units between the
                    // bars.
                    moveTo(24.090881f, 10.1797f)
                    horizontalLineTo(27.363607f)
                    arcTo(0.818182f, 0.818182f, 0.0f, false, true, 28.18179f, 10.997882f)
                    verticalLineTo(28.997917f)
                    arcTo(0.818182f, 0.818182f, 0.0f, false, true, 27.363607f, 29.8161f)
                    horizontalLineTo(24.090881f)
                    arcTo(0.818182f, 0.818182f, 0.0f, false, true, 23.2727f, 28.997917f)
                    verticalLineTo(10.997882f)
                    arcTo(0.818182f, 0.818182f, 0.0f, false, true, 24.090881f, 10.1797f)
                    close()
                }
            }
        }.build()
        return _Pause!!
    }

private var _Pause: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(
        QuantumIcons.Pause,
        contentDescription = null,
    )
}
