/*
 * Builds a 20 by 20 dp charging-battery icon from three filled paths, with the outline color and
 * the bolt color passed in as parameters. Unlike the QuantumIcons getters, each call builds and
 * returns a new ImageVector with no caching. The preview calls it with the default black and
 * white.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

fun headbandChargingBattery(
    color: Color = Color.Black,
    centerColor: Color = Color.White
): ImageVector {
    return ImageVector.Builder(
        name = "HeadbandChargingBattery",
        defaultWidth = 20.dp,
        defaultHeight = 20.dp,
        viewportWidth = 20f,
        viewportHeight = 20f
    ).apply {
        // Top battery tab
        path(
            fill = SolidColor(color)
        ) {
            // The tab spans x 8 to 12 and y 2 to 3, with its upper corners rounded by 0.909-unit
            // curves. It ends 1 unit above the body's top edge at y 4.
            moveTo(12f, 3f)
            lineTo(8f, 3f)
            lineTo(8f, 2.909f)
            curveTo(8f, 2.407f, 8.407f, 2f, 8.909f, 2f)
            lineTo(11.091f, 2f)
            curveTo(11.593f, 2f, 12f, 2.407f, 12f, 2.909f)
            lineTo(12f, 3f)
            close()
        }

        // Main battery body
        path(
            fill = SolidColor(color)
        ) {
            // The body is a 10 by 14 rectangle from (5, 4) to (15, 18). Its corners are rounded
            // with radius 1.4, since 6.4 − 5 = 1.4.
            moveTo(13.6f, 18f)
            lineTo(6.4f, 18f)
            curveTo(5.627f, 18f, 5f, 17.373f, 5f, 16.6f)
            lineTo(5f, 5.4f)
            curveTo(5f, 4.627f, 5.627f, 4f, 6.4f, 4f)
            lineTo(13.6f, 4f)
            curveTo(14.373f, 4f, 15f, 4.627f, 15f, 5.4f)
            lineTo(15f, 16.6f)
            curveTo(15f, 17.373f, 14.373f, 18f, 13.6f, 18f)
            close()
        }

        // Lightning bolt
        path(
            fill = SolidColor(centerColor)
        ) {
            // The bolt is drawn after the body, so it paints over it in centerColor. It runs from
            // y 6 to y 16 with horizontal jogs at 9.5 and 10.5. If centerColor matches color, the
            // bolt blends into the body.
            moveTo(11f, 6f)
            lineTo(7f, 11.556f)
            horizontalLineTo(9.5f)
            lineTo(9f, 16f)
            lineTo(13f, 10.444f)
            horizontalLineTo(10.5f)
            lineTo(11f, 6f)
            close()
        }
    }.build()
}

@Composable
@Preview
private fun VectorPreview() {
    Image(headbandChargingBattery(), null)
}
