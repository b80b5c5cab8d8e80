/*
 * Builds the Edit vector icon on the first read of this extension property, keeps it in a
 * file-private variable, and returns that same instance on every later read. On a cache miss the
 * getter draws one black-filled path of three closed contours in a 24 by 24 viewport, stores the
 * built vector, then returns it. A private preview composable reads the property so the icon can
 * be shown in the IDE preview pane.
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
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

public val QuantumIcons.Edit: ImageVector
    get() {
        // A non-null cache skips the rest of the getter, so only the first read pays the cost of
        // building the path.
        if (_Edit != null) {
            // The !! is required because Kotlin never smart-casts a mutable property after a null
            // check, even one tested on the line above.
            return _Edit!!
        }
        // Viewport units map one to one onto the 24dp default size; drawn at 48dp each unit
        // becomes 2dp, so the start point (18.1372, 2.29289) lands near (36.27, 4.59) dp.
        _Edit = Builder(name = "Edit", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // The fill is solid black and stroke is null, so the stroke width, cap, join and miter
            // settings have no visible effect. EvenOdd turns the second contour, which lies
            // entirely inside the first, into an unfilled hole.
            path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
                    1.0f, pathFillType = EvenOdd) {
                moveTo(18.1372f, 2.29289f)
                curveTo(17.7467f, 1.9024f, 17.1135f, 1.9024f, 16.723f, 2.2929f)
                lineTo(8.64799f, 10.3679f)
                curveTo(8.4767f, 10.5392f, 8.3734f, 10.7668f, 8.3573f, 11.0085f)
                lineTo(8.10231f, 14.8335f)
                curveTo(8.0834f, 15.1174f, 8.1863f, 15.3958f, 8.3852f, 15.5992f)
                curveTo(8.5841f, 15.8026f, 8.8603f, 15.9116f, 9.1445f, 15.899f)
                lineTo(12.9695f, 15.729f)
                curveTo(13.2209f, 15.7178f, 13.4589f, 15.6123f, 13.6359f, 15.4334f)
                lineTo(21.7109f, 7.2734f)
                curveTo(22.0979f, 6.8823f, 22.0963f, 6.252f, 21.7072f, 5.8629f)
                lineTo(18.1372f, 2.29289f)
                close()
                moveTo(10.3279f, 11.5164f)
                lineTo(17.4301f, 4.41421f)
                lineTo(19.5896f, 6.57369f)
                lineTo(12.4896f, 13.7484f)
                lineTo(10.1722f, 13.8514f)
                lineTo(10.3279f, 11.5164f)
                close()
                // This third contour does not overlap the first two, so the fill rule fills it
                // normally.
                moveTo(5.20503f, 5.90437f)
                curveTo(5.3363f, 5.7731f, 5.5144f, 5.6993f, 5.7f, 5.6993f)
                horizontalLineTo(10.1f)
                verticalLineTo(3.69934f)
                horizontalLineTo(5.7f)
                curveTo(4.9839f, 3.6993f, 4.2972f, 3.9838f, 3.7908f, 4.4901f)
                curveTo(3.2845f, 4.9965f, 3.0f, 5.6833f, 3.0f, 6.3993f)
                verticalLineTo(18.2993f)
                curveTo(3.0f, 19.0154f, 3.2845f, 19.7022f, 3.7908f, 20.2085f)
                curveTo(4.2972f, 20.7149f, 4.9839f, 20.9993f, 5.7f, 20.9993f)
                horizontalLineTo(17.6f)
                curveTo(18.3161f, 20.9993f, 19.0028f, 20.7149f, 19.5092f, 20.2085f)
                curveTo(20.0155f, 19.7022f, 20.3f, 19.0154f, 20.3f, 18.2993f)
                verticalLineTo(13.8993f)
                horizontalLineTo(18.3f)
                verticalLineTo(18.2993f)
                curveTo(18.3f, 18.485f, 18.2263f, 18.663f, 18.095f, 18.7943f)
                curveTo(17.9637f, 18.9256f, 17.7857f, 18.9993f, 17.6f, 18.9993f)
                horizontalLineTo(5.7f)
                curveTo(5.5144f, 18.9993f, 5.3363f, 18.9256f, 5.205f, 18.7943f)
                curveTo(5.0738f, 18.663f, 5.0f, 18.485f, 5.0f, 18.2993f)
                verticalLineTo(6.39934f)
                curveTo(5.0f, 6.2137f, 5.0738f, 6.0356f, 5.205f, 5.9044f)
                close()
            }
        }.build()
        // Only reached after the assignment above, so the cache is non-null here.
        return _Edit!!
    }

/**
 * Holds the built vector; it stays null until the getter first runs.
 */
private var _Edit: ImageVector? = null

@Preview(name = "Edit")
@Composable
private fun VectorPreview() {
    // A null content description means accessibility services treat the preview image as
    // decorative.
    Image(imageVector = QuantumIcons.Edit, contentDescription = null)
}
