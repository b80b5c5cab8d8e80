/*
 * Provides a 120 by 120 dp Bluetooth-rune ImageVector on QuantumIcons. The vector is built on the
 * first getter read and then kept in a file-private field. Its single path holds three contours:
 * the outer outline and two inner triangles. Under the even-odd rule, each triangle lies inside
 * the outline, so it is left unfilled as a hole.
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
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

public val QuantumIcons.BluetoothOff: ImageVector
    get() {
        // Later reads return the cached vector.
        if (_BluetoothOff != null) {
            return _BluetoothOff!!
        }
        _BluetoothOff = Builder(name = "Bluetoothoff", defaultWidth = 120.0.dp, defaultHeight =
                120.0.dp, viewportWidth = 120.0f, viewportHeight = 120.0f).apply {
            // Because stroke is null, the stroke width, cap, join and miter values have no visible
            // effect, and only the 0.8-alpha black fill draws.
            path(fill = SolidColor(Color.Black), fillAlpha = 0.8f, stroke = null, strokeAlpha =
                    0.8f, strokeLineWidth = 1.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 1.0f, pathFillType = PathFillType.EvenOdd) {
                // The outer contour starts at the upper right point. The short curve that follows
                // rounds that corner before the edge climbs to the rounded top near (60.46, 15).
                moveTo(87.2842f, 41.1464f)
                curveTo(87.4638f, 40.9671f, 87.464f, 40.6762f, 87.2846f, 40.4968f)
                lineTo(62.7244f, 15.9366f)
                curveTo(62.1247f, 15.3369f, 61.3114f, 15.0f, 60.4633f, 15.0f)
                curveTo(58.6973f, 15.0f, 57.2656f, 16.4316f, 57.2656f, 18.1977f)
                verticalLineTo(49.3235f)
                // The upper left arm runs to (39.70, 31.75). The two curves after it close the arm
                // with a rounded end about 9 units across, since (39.70, 31.75) to (33.32, 38.13)
                // is roughly 9.0. The outline then returns to the center vertex at (55.41, 60.22).
                lineTo(39.6969f, 31.7547f)
                curveTo(37.9361f, 29.994f, 35.0813f, 29.994f, 33.3206f, 31.7547f)
                curveTo(31.5598f, 33.5155f, 31.5598f, 36.3703f, 33.3206f, 38.131f)
                lineTo(55.4115f, 60.222f)
                lineTo(33.3206f, 82.3129f)
                curveTo(31.5598f, 84.0737f, 31.5598f, 86.9285f, 33.3206f, 88.6892f)
                curveTo(35.0813f, 90.45f, 37.9361f, 90.45f, 39.6969f, 88.6892f)
                lineTo(57.2656f, 71.1205f)
                verticalLineTo(102.246f)
                curveTo(57.2656f, 104.012f, 58.6973f, 105.444f, 60.4633f, 105.444f)
                curveTo(61.3114f, 105.444f, 62.1247f, 105.107f, 62.7244f, 104.507f)
                lineTo(87.3662f, 79.8656f)
                curveTo(87.5005f, 79.7312f, 87.5004f, 79.5133f, 87.3659f, 79.3791f)
                // This is the right-hand inner vertex, where the outline folds back from the lower
                // right point toward the start.
                lineTo(68.1641f, 60.222f)
                lineTo(87.2842f, 41.1464f)
                close()
                // The upper inner triangle is a separate contour, so the even-odd rule cuts it out
                // of the upper loop.
                moveTo(66.3221f, 32.3247f)
                lineTo(74.8239f, 40.8264f)
                lineTo(66.3221f, 49.3281f)
                verticalLineTo(32.3247f)
                close()
                // The lower inner triangle mirrors the upper one and becomes the hole in the lower
                // loop.
                moveTo(74.8239f, 79.6188f)
                lineTo(66.3221f, 88.1206f)
                verticalLineTo(71.1171f)
                lineTo(74.8239f, 79.6188f)
                close()
            }
        }.build()
        return _BluetoothOff!!
    }

private var _BluetoothOff: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(
        imageVector = QuantumIcons.BluetoothOff,
        contentDescription = null
    )
}
