/*
 * Builds a filled black outline on a 25 by 24 viewport and exposes it as a lazily cached extension
 * property on QuantumIcons. The first read constructs the ImageVector and stores it in the private
 * field, and later reads return that stored object. The path matches the one in SoundAmbient with
 * every x coordinate moved 0.75 units right; for example, 20.1588 becomes 20.9088.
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

public val QuantumIcons.SoundAmbientAudio: ImageVector
    get() {
        if (_SoundAmbientAudio != null) {
            return _SoundAmbientAudio!!
        }
        // The viewport and default width are both 25 while the height is 24, so one path unit
        // still equals one dp at default size and the image is slightly wider than tall.
        _SoundAmbientAudio = ImageVector.Builder(
            name = "SoundAmbientAudio",
            defaultWidth = 25.dp,
            defaultHeight = 24.dp,
            viewportWidth = 25f,
            viewportHeight = 24f,
        ).apply {
            // A group with no arguments applies no translation, scale or rotation, so the 0.75
            // shift is carried in the coordinates themselves.
            group {
                path(
                    fill = SolidColor(Color.Black),
                    stroke = null,
                    strokeLineWidth = 1f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 1f,
                    pathFillType = PathFillType.NonZero,
                ) {
                    moveTo(20.9088f, 2.00749f)
                    curveTo(21.0173f, 2.0236f, 21.1204f, 2.0651f, 21.2097f, 2.1288f)
                    curveTo(21.3001f, 2.1909f, 21.3745f, 2.2736f, 21.4267f, 2.37f)
                    curveTo(21.4789f, 2.4664f, 21.5075f, 2.5738f, 21.5102f, 2.6835f)
                    verticalLineTo(3.87908f)
                    lineTo(21.5125f, 3.87909f)
                    verticalLineTo(15.6464f)
                    // The right oval is centered at (18.3924, 15.6464), with half-width 21.5125 -
                    // 18.3924 = 3.1201.
                    curveTo(21.5125f, 17.1487f, 20.1026f, 18.3505f, 18.3924f, 18.3505f)
                    curveTo(16.6821f, 18.3505f, 15.2723f, 17.1487f, 15.2723f, 15.6464f)
                    curveTo(15.2723f, 14.1442f, 16.6821f, 12.9424f, 18.3924f, 12.9424f)
                    curveTo(19.0008f, 12.9406f, 19.5989f, 13.1001f, 20.1257f, 13.4046f)
                    verticalLineTo(6.02874f)
                    // This diagonal inner edge runs from (20.1257, 6.02874) to (9.99019, 8.84388),
                    // a drop of 2.8151 over 10.1355 units.
                    lineTo(9.99019f, 8.84388f)
                    verticalLineTo(18.8959f)
                    curveTo(9.9902f, 20.3982f, 8.5804f, 21.6f, 6.8701f, 21.6f)
                    curveTo(5.1598f, 21.6f, 3.75f, 20.3982f, 3.75f, 18.8959f)
                    curveTo(3.75f, 17.3937f, 5.1598f, 16.1918f, 6.8701f, 16.1918f)
                    curveTo(7.4786f, 16.1901f, 8.0767f, 16.3496f, 8.6035f, 16.6541f)
                    verticalLineTo(5.95331f)
                    curveTo(8.6048f, 5.811f, 8.6499f, 5.6726f, 8.7326f, 5.5569f)
                    curveTo(8.8153f, 5.4411f, 8.9316f, 5.3536f, 9.0657f, 5.3062f)
                    lineTo(20.5857f, 2.03634f)
                    curveTo(20.6896f, 2.0013f, 20.8004f, 1.9914f, 20.9088f, 2.0075f)
                    close()
                }
            }
        }.build()
        return _SoundAmbientAudio!!
    }

/**
 * Holds the built vector and stays null only until the getter's first read.
 */
private var _SoundAmbientAudio: ImageVector? = null

@Preview(showBackground = true)
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.SoundAmbientAudio, null)
}
