/*
 * Supplies a right-pointing chevron as a 40 by 40 dp ImageVector on QuantumIcons. Its getter
 * caches the vector the same way as BannerArrowLeft: it builds once, stores the result in the
 * private field and returns that instance afterwards.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

public val QuantumIcons.BannerArrowRight: ImageVector
    get() {
        // Any read after the first returns the stored vector without rebuilding it.
        if (_BannerArrowRight != null) {
            return _BannerArrowRight!!
        }
        _BannerArrowRight = Builder(name = "BannerArrowRight", defaultWidth = 40.0.dp, defaultHeight =
                40.0.dp, viewportWidth = 40.0f, viewportHeight = 40.0f).apply {
            // Only the 0.8-alpha black fill shows, because the stroke is null.
            path(fill = SolidColor(Color.Black), fillAlpha = 0.8f, stroke = null, strokeAlpha =
                    0.8f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = PathFillType.EvenOdd) {
                // Each x here is 39.515 minus the matching x in BannerArrowLeft, and the y values
                // are the same. For example, 25.258 = 39.515 − 14.257 and 22.355 = 39.515 − 17.16,
                // so the two arrows are exact mirror images.
                moveTo(25.258f, 20.086f)
                lineTo(17.758f, 12.586f)
                lineTo(16.306f, 14.037f)
                lineTo(22.355f, 20.086f)
                lineTo(16.306f, 26.134f)
                lineTo(17.758f, 27.586f)
                lineTo(25.258f, 20.086f)
                close()
            }
        }.build()
        return _BannerArrowRight!!
    }

/**
 * The field is null until the first getter read builds the vector.
 */
private var _BannerArrowRight: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(
        imageVector = QuantumIcons.BannerArrowRight,
        contentDescription = null
    )
}
