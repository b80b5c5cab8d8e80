/*
 * Builds the EyeOpen vector icon on its first read, caches it in a file-private variable, and
 * returns the cached instance on every later read. On a miss the getter draws two black-filled
 * paths in a 20 by 20 viewport. The first is an even-odd ring built from an inner and an outer
 * contour, and the second is a small circle drawn with the non-zero rule. A private preview
 * composable reads the property for the IDE preview pane.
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

public val QuantumIcons.EyeOpen: ImageVector
    get() {
        // A non-null cache short-circuits the build, so the paths are assembled only once.
        if (_EyeOpen != null) {
            // Kotlin will not smart-cast a mutable property after a null check, so !! is needed.
            return _EyeOpen!!
        }
        // The vector takes the name string given here, not the property name. Its 20 viewport
        // units map onto 20dp, one unit per dp.
        _EyeOpen = Builder(name = "Show Password=True", defaultWidth = 20.0.dp,
            defaultHeight = 20.0.dp, viewportWidth = 20.0f, viewportHeight = 20.0f).apply {
            // This path holds two contours. The inner one spans x 3.34 to 16.68 and the outer one
            // spans x 2.0 to 18.0, so EvenOdd leaves only the band between them filled.
            path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
                    1.0f, pathFillType = EvenOdd) {
                moveTo(16.677f, 9.99991f)
                curveTo(15.798f, 11.0647f, 13.1023f, 13.9971f, 10.004f, 13.9971f)
                curveTo(7.0298f, 13.9971f, 4.2804f, 11.1017f, 3.3395f, 9.9999f)
                curveTo(4.2804f, 8.8982f, 7.0298f, 6.0028f, 10.004f, 6.0028f)
                curveTo(13.1023f, 6.0028f, 15.798f, 8.9351f, 16.677f, 9.9999f)
                close()
                // The outer contour is traced here; its last curve returns to (17.9991, 9.99991),
                // its own start.
                moveTo(17.9991f, 9.99991f)
                curveTo(18.0058f, 10.1448f, 17.9739f, 10.2916f, 17.8987f, 10.4189f)
                curveTo(17.8987f, 10.4189f, 16.8038f, 11.6681f, 16.008f, 12.3698f)
                curveTo(15.875f, 12.487f, 15.7481f, 12.6f, 15.6258f, 12.7091f)
                curveTo(14.6026f, 13.6207f, 13.8907f, 14.255f, 12.5001f, 14.7679f)
                curveTo(11.5627f, 15.1137f, 10.9949f, 15.2835f, 9.9957f, 15.2913f)
                curveTo(8.9861f, 15.2991f, 8.4084f, 15.1377f, 7.4581f, 14.7964f)
                curveTo(5.9857f, 14.2677f, 5.2602f, 13.6095f, 4.1439f, 12.5969f)
                curveTo(4.086f, 12.5443f, 4.0271f, 12.4908f, 3.9669f, 12.4364f)
                curveTo(3.1839f, 11.7275f, 2.1922f, 10.5426f, 2.1342f, 10.4474f)
                curveTo(2.0411f, 10.3228f, 1.997f, 10.1606f, 2.0002f, 9.9999f)
                curveTo(1.997f, 9.8392f, 2.0411f, 9.677f, 2.1342f, 9.5524f)
                curveTo(2.1922f, 9.4572f, 3.1839f, 8.2723f, 3.9669f, 7.5634f)
                curveTo(4.0271f, 7.509f, 4.086f, 7.4555f, 4.1439f, 7.4029f)
                curveTo(5.2602f, 6.3903f, 5.9857f, 5.7322f, 7.4581f, 5.2034f)
                curveTo(8.4084f, 4.8621f, 8.9861f, 4.7007f, 9.9957f, 4.7085f)
                curveTo(10.9949f, 4.7163f, 11.5627f, 4.8862f, 12.5001f, 5.2319f)
                curveTo(13.8907f, 5.7448f, 14.6026f, 6.3792f, 15.6258f, 7.2907f)
                curveTo(15.7481f, 7.3998f, 15.875f, 7.5128f, 16.008f, 7.6301f)
                curveTo(16.8038f, 8.3317f, 17.8987f, 9.5809f, 17.8987f, 9.5809f)
                curveTo(17.9739f, 9.7082f, 18.0058f, 9.855f, 17.9991f, 9.9999f)
                close()
            }
            // A separate path with the NonZero rule; its single non-overlapping contour fills
            // completely whichever rule is used.
            path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
                    1.0f, pathFillType = NonZero) {
                // The first two arcs of radius 2, from (12, 9.70825) to (10, 11.70825) and on to
                // (8, 9.70825), are quarter turns. The last arc spans 4 units, the full diameter,
                // so it is a half turn back to the start. Together they close a full circle
                // centred at (10, 9.70825).
                moveTo(12.0f, 9.70825f)
                arcTo(2.0f, 2.0f, 0.0f, false, true, 10.0f, 11.70825f)
                arcTo(2.0f, 2.0f, 0.0f, false, true, 8.0f, 9.70825f)
                arcTo(2.0f, 2.0f, 0.0f, false, true, 12.0f, 9.70825f)
                close()
            }
        }.build()
        // The cache was just assigned, so it is non-null here.
        return _EyeOpen!!
    }

/**
 * Null until the getter first runs.
 */
private var _EyeOpen: ImageVector? = null

@Preview(name = "EyeOpen")
@Composable
private fun VectorPreview() {
    // The preview passes no content description, so accessibility services treat the image as
    // decorative.
    Image(imageVector = QuantumIcons.EyeOpen, contentDescription = null)
}
