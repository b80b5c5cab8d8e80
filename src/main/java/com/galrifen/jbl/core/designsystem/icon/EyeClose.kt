/*
 * Builds the EyeClose vector icon once, on the first read of the extension property, and caches it
 * in a file-private variable for every later read. The getter checks that cache and, on a miss,
 * draws a single black-filled closed contour in a 32 by 32 viewport before storing and returning
 * the result. A private preview composable reads the property so the icon renders in the IDE
 * preview pane.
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

public val QuantumIcons.EyeClose: ImageVector
    get() {
        // Skips building when an earlier read has already filled the cache.
        if (_EyeClose != null) {
            // The null check cannot smart-cast a mutable top-level property, hence the !!.
            return _EyeClose!!
        }
        // Viewport and default size are both 32, so one unit is 1dp; drawn at 16dp each unit is
        // 0.5dp and the start point (23.8987, 13.0694) lands near (11.95, 6.53) dp.
        _EyeClose = Builder(name = "EyeClose", defaultWidth = 32.0.dp, defaultHeight =
                32.0.dp, viewportWidth = 32.0f, viewportHeight = 32.0f).apply {
            // Filled in black with no stroke, so the stroke parameters are inert. With one
            // contour, EvenOdd only changes the result where that contour crosses itself.
            path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth =
                    1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
                    1.0f, pathFillType = EvenOdd) {
                // The outline starts and ends at this point; every segment below is part of one
                // closed contour.
                moveTo(23.8987f, 13.0694f)
                curveTo(24.0729f, 12.7744f, 24.0148f, 12.3747f, 23.7826f, 12.1368f)
                curveTo(23.5256f, 11.9084f, 23.1856f, 11.975f, 22.9782f, 12.27f)
                curveTo(22.9534f, 12.2985f, 19.7772f, 16.6475f, 16.004f, 16.6475f)
                curveTo(12.3469f, 16.6475f, 9.0298f, 12.27f, 8.9966f, 12.2319f)
                curveTo(8.7976f, 11.9655f, 8.4244f, 11.9369f, 8.1922f, 12.1653f)
                curveTo(7.96f, 12.3937f, 7.9352f, 12.8315f, 8.1342f, 13.0979f)
                curveTo(8.1922f, 13.1931f, 8.8805f, 14.0971f, 9.9669f, 15.0868f)
                lineTo(8.51565f, 16.8474f)
                curveTo(8.2835f, 17.1138f, 8.3166f, 17.5421f, 8.5405f, 17.78f)
                curveTo(8.5986f, 17.9132f, 8.7395f, 17.9798f, 8.8805f, 17.9798f)
                curveTo(9.0215f, 17.9798f, 9.1625f, 17.9132f, 9.2786f, 17.78f)
                lineTo(10.8542f, 15.8862f)
                curveTo(11.6006f, 16.4858f, 12.4796f, 17.0472f, 13.4581f, 17.4469f)
                lineTo(12.8611f, 19.807f)
                curveTo(12.7781f, 20.1686f, 12.944f, 20.5398f, 13.2591f, 20.6349f)
                horizontalLineTo(13.4333f)
                curveTo(13.6903f, 20.6349f, 13.9225f, 20.4351f, 13.9723f, 20.1401f)
                lineTo(14.5694f, 17.78f)
                curveTo(15.0255f, 17.8752f, 15.5147f, 17.9418f, 15.9957f, 17.9418f)
                curveTo(16.4767f, 17.9418f, 16.966f, 17.8752f, 17.4221f, 17.78f)
                lineTo(18.0192f, 20.102f)
                curveTo(18.0772f, 20.397f, 18.3343f, 20.5969f, 18.5582f, 20.5969f)
                curveTo(18.6162f, 20.5969f, 18.6743f, 20.5969f, 18.6992f, 20.5683f)
                curveTo(19.0143f, 20.4731f, 19.1884f, 20.102f, 19.0972f, 19.7404f)
                lineTo(18.5001f, 17.4184f)
                curveTo(19.4704f, 17.0187f, 20.3577f, 16.4572f, 21.1041f, 15.8577f)
                lineTo(22.6465f, 17.7134f)
                curveTo(22.7626f, 17.8466f, 22.9036f, 17.9132f, 23.0446f, 17.9132f)
                curveTo(23.1856f, 17.9132f, 23.3265f, 17.8466f, 23.4426f, 17.7134f)
                curveTo(23.6748f, 17.4469f, 23.6748f, 17.0472f, 23.4675f, 16.7808f)
                lineTo(22.008f, 15.0202f)
                // This last curve ends exactly on the starting point (23.8987, 13.0694), so
                // close() adds no visible segment.
                curveTo(23.2104f, 14.0305f, 23.8987f, 13.0694f, 23.8987f, 13.0694f)
                close()
            }
        }.build()
        // Only reached once the cache has been assigned, so it is non-null.
        return _EyeClose!!
    }

/**
 * Null until the getter first builds the vector.
 */
private var _EyeClose: ImageVector? = null

/**
 * Each icon file declares a private VectorPreview; being private at top level, each is visible
 * only in its own file, so they do not clash.
 */
@Preview(name = "EyeClose")
@Composable
private fun VectorPreview() {
    Image(imageVector = QuantumIcons.EyeClose, contentDescription = null)
}
