/*
 * Builds a single filled black outline on a 24 by 24 viewport and exposes it as an extension
 * property on QuantumIcons. The getter returns the private cached vector when it is already set.
 * Otherwise it builds the ImageVector, stores it in that field and returns it, so every later read
 * reuses one instance.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

public val QuantumIcons.SoundAmbient: ImageVector
    get() {
        if (_SoundAmbient != null) {
            // The !! is required because a mutable top-level var cannot be smart-cast after the
            // null check.
            return _SoundAmbient!!
        }
        // The default size matches the viewport, so at 24 dp one path unit draws as one dp.
        _SoundAmbient = ImageVector.Builder(
            name = "SoundAmbient",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            group {
                // With stroke set to null, the line width, cap, join and miter settings have no
                // visible effect, and only the fill paints.
                path(
                    fill = SolidColor(Color.Black),
                    stroke = null,
                    strokeLineWidth = 1f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 1f,
                    pathFillType = PathFillType.NonZero,
                ) {
                    moveTo(20.1588f, 2.00749f)
                    curveTo(20.2673f, 2.0236f, 20.3704f, 2.0651f, 20.4597f, 2.1288f)
                    curveTo(20.5501f, 2.1909f, 20.6245f, 2.2736f, 20.6767f, 2.37f)
                    curveTo(20.7289f, 2.4664f, 20.7575f, 2.5738f, 20.7602f, 2.6835f)
                    verticalLineTo(3.87908f)
                    lineTo(20.7625f, 3.87909f)
                    verticalLineTo(15.6464f)
                    // These four curves go around an oval centered at (17.6424, 15.6464), with
                    // half-width 20.7625 - 17.6424 = 3.1201 and half-height 18.3505 - 15.6464 =
                    // 2.7041.
                    curveTo(20.7625f, 17.1487f, 19.3526f, 18.3505f, 17.6424f, 18.3505f)
                    curveTo(15.9321f, 18.3505f, 14.5223f, 17.1487f, 14.5223f, 15.6464f)
                    curveTo(14.5223f, 14.1442f, 15.9321f, 12.9424f, 17.6424f, 12.9424f)
                    curveTo(18.2508f, 12.9406f, 18.8489f, 13.1001f, 19.3757f, 13.4046f)
                    verticalLineTo(6.02874f)
                    lineTo(9.24019f, 8.84388f)
                    verticalLineTo(18.8959f)
                    // This is the same oval shape moved to center (6.1201, 18.8959), with the
                    // half-width again 9.2402 - 6.1201 = 3.1201.
                    curveTo(9.2402f, 20.3982f, 7.8304f, 21.6f, 6.1201f, 21.6f)
                    curveTo(4.4098f, 21.6f, 3.0f, 20.3982f, 3.0f, 18.8959f)
                    curveTo(3.0f, 17.3937f, 4.4098f, 16.1918f, 6.1201f, 16.1918f)
                    curveTo(6.7286f, 16.1901f, 7.3267f, 16.3496f, 7.8535f, 16.6541f)
                    verticalLineTo(5.95331f)
                    curveTo(7.8548f, 5.811f, 7.8999f, 5.6726f, 7.9826f, 5.5569f)
                    curveTo(8.0653f, 5.4411f, 8.1816f, 5.3536f, 8.3157f, 5.3062f)
                    lineTo(19.8357f, 2.03634f)
                    curveTo(19.9396f, 2.0013f, 20.0504f, 1.9914f, 20.1588f, 2.0075f)
                    close()
                }
            }
        }.build()
        return _SoundAmbient!!
    }

private var _SoundAmbient: ImageVector? = null

/**
 * It is private, so each icon file can define its own VectorPreview in the same package without a
 * name clash.
 */
@Preview(showBackground = true)
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.SoundAmbient, null)
}
