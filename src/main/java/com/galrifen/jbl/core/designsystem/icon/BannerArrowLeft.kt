/*
 * Supplies a left-pointing chevron as a 40 by 40 dp ImageVector on QuantumIcons. The getter builds
 * the vector on its first read, stores it in the file-private field and returns that same instance
 * on later reads. The preview renders it through the getter.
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

public val QuantumIcons.BannerArrowLeft: ImageVector
    get() {
        // A non-null field means the vector was already built, so later reads skip the builder.
        if (_BannerArrowLeft != null) {
            return _BannerArrowLeft!!
        }
        _BannerArrowLeft = Builder(name = "BannerArrowLeft", defaultWidth = 40.0.dp, defaultHeight =
                40.0.dp, viewportWidth = 40.0f, viewportHeight = 40.0f).apply {
            // The fill is black at 0.8 alpha. Because stroke is null, the stroke width, cap and
            // join settings draw nothing.
            path(fill = SolidColor(Color.Black), fillAlpha = 0.8f, stroke = null, strokeAlpha =
                    0.8f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = PathFillType.EvenOdd) {
                // This is the outer tip. The outline runs to the top end, steps about 1.45 units
                // along each axis to the arm's inner edge, reaches the inner tip at x 17.16, then
                // mirrors down to the bottom end.
                moveTo(14.257f, 20.086f)
                lineTo(21.757f, 12.586f)
                lineTo(23.209f, 14.037f)
                lineTo(17.16f, 20.086f)
                lineTo(23.209f, 26.134f)
                lineTo(21.757f, 27.586f)
                lineTo(14.257f, 20.086f)
                close()
            }
        }.build()
        return _BannerArrowLeft!!
    }

/**
 * This field stays null until the first getter read, and only that getter writes it.
 */
private var _BannerArrowLeft: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(
        imageVector = QuantumIcons.BannerArrowLeft,
        contentDescription = null
    )
}
