/*
 * Defines a Sync icon as a lazily built Compose ImageVector extension on QuantumIcons, plus an IDE
 * preview. The getter builds the vector once from a 25 by 25 viewport and stores it in the private
 * _Sync field. Every later read gets that same instance back, so the path data is never rebuilt.
 * The preview only reads the property, so it goes through the same cache.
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

public val QuantumIcons.Sync: ImageVector
    get() {
        if (_Sync != null) {
            // The !! is needed because _Sync is a mutable top-level var, which Kotlin will not
            // smart-cast to non-null after the check.
            return _Sync!!
        }
        // Viewport and default size match, so at the default 25dp one path unit is one dp; drawn
        // at 50dp, each unit scales to two dp.
        _Sync = Builder(name = "Sync", defaultWidth = 25.0.dp, defaultHeight = 25.0.dp,
                viewportWidth = 25.0f, viewportHeight = 25.0f).apply {
            group {
                // Only a fill is set and stroke is null, so the stroke width, cap, join and miter
                // values draw nothing; EvenOdd decides which enclosed areas get painted.
                path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f,
                        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = EvenOdd) {
                    // First closed outline, lying roughly within x 12.5 to 22.6 and y 1.9 to 20.9,
                    // built from straight segments and cubic curves whose first two points are
                    // controls and whose last point is the end.
                    moveTo(13.7163f, 8.12538f)
                    curveTo(13.8586f, 8.6096f, 14.3665f, 8.8868f, 14.8507f, 8.7445f)
                    curveTo(15.3349f, 8.6022f, 15.612f, 8.0943f, 15.4697f, 7.6101f)
                    lineTo(14.8959f, 5.65734f)
                    lineTo(15.7328f, 6.11408f)
                    curveTo(19.2122f, 8.0129f, 20.4935f, 12.3729f, 18.5946f, 15.8523f)
                    curveTo(17.8695f, 17.1809f, 16.7877f, 18.1873f, 15.5327f, 18.8201f)
                    lineTo(14.7167f, 19.2315f)
                    lineTo(15.5395f, 20.8634f)
                    lineTo(16.3555f, 20.452f)
                    curveTo(17.931f, 19.6576f, 19.2905f, 18.3923f, 20.1989f, 16.7278f)
                    curveTo(22.5812f, 12.3624f, 20.9737f, 6.8922f, 16.6083f, 4.5098f)
                    lineTo(16.0155f, 4.18633f)
                    lineTo(17.0798f, 3.83824f)
                    curveTo(17.5595f, 3.6814f, 17.8211f, 3.1653f, 17.6642f, 2.6856f)
                    curveTo(17.5074f, 2.206f, 16.9913f, 1.9443f, 16.5117f, 2.1012f)
                    lineTo(13.1889f, 3.18797f)
                    curveTo(12.7195f, 3.3415f, 12.457f, 3.8403f, 12.5962f, 4.3141f)
                    lineTo(13.7163f, 8.12538f)
                    close()
                    // Second closed outline, roughly x 2.3 to 11.3 and y 4.1 to 22.6; close()
                    // joins its last point back to this start.
                    moveTo(9.26838f, 6.18011f)
                    lineTo(10.0843f, 5.7687f)
                    lineTo(9.2615f, 4.13681f)
                    lineTo(8.44555f, 4.54822f)
                    curveTo(6.87f, 5.3426f, 5.5106f, 6.6079f, 4.6022f, 8.2724f)
                    curveTo(2.2911f, 12.5071f, 3.7346f, 17.7814f, 7.808f, 20.2682f)
                    lineTo(6.53386f, 20.6575f)
                    curveTo(6.0512f, 20.8049f, 5.7795f, 21.3158f, 5.9269f, 21.7984f)
                    curveTo(6.0744f, 22.2811f, 6.5852f, 22.5528f, 7.0679f, 22.4053f)
                    lineTo(10.5331f, 21.3466f)
                    curveTo(11.0121f, 21.2002f, 11.284f, 20.6955f, 11.1428f, 20.215f)
                    lineTo(10.0228f, 16.4037f)
                    curveTo(9.8805f, 15.9195f, 9.3726f, 15.6424f, 8.8884f, 15.7847f)
                    curveTo(8.4042f, 15.927f, 8.1271f, 16.4348f, 8.2693f, 16.919f)
                    lineTo(8.80269f, 18.7339f)
                    curveTo(5.5247f, 16.7623f, 4.3567f, 12.5373f, 6.2064f, 9.1479f)
                    curveTo(6.9315f, 7.8193f, 8.0134f, 6.8129f, 9.2684f, 6.1801f)
                    close()
                }
            }
        }
        .build()
        // Returns the value just stored, which cannot be null here because build() yields a
        // non-null ImageVector.
        return _Sync!!
    }

private var _Sync: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.Sync, contentDescription = null)
}
