/*
 * Builds a 120 by 120 dp vector drawn in black at 80% opacity: a central filled disc with two
 * curved bands on each side. All shapes are sub-paths of one path filled with the even-odd rule.
 * The first read of QuantumIcons.GpsOff builds the vector and keeps it in a file-private nullable
 * variable, and later reads return that instance. The private composable only draws the property
 * through Image.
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
import androidx.compose.ui.unit.dp

@Composable
private fun VectorPreview() {
    Image(QuantumIcons.GpsOff, null)
}

/**
 * Uses the same build-once pattern as the other icons: a stored vector returns at once, and
 * otherwise the new one is assigned before the final !! reads it.
 */
public val QuantumIcons.GpsOff: ImageVector
    get() {
        if (_GpsOff != null) {
            return _GpsOff!!
        }
        _GpsOff = Builder(
            name = "GpsOff",
            defaultWidth = 120.0.dp,
            defaultHeight = 120.0.dp,
            viewportWidth = 120.0f,
            viewportHeight = 120.0f,
        ).apply {
            // fillAlpha 0.8 sets the opacity of the black fill. Because stroke is null,
            // strokeAlpha, the line width and the cap, join and miter settings draw nothing. With
            // EvenOdd, any area covered by two sub-paths would be left unfilled instead of painted
            // twice.
            path(
                fill = SolidColor(Color.Black),
                fillAlpha = 0.8f,
                stroke = null,
                strokeAlpha = 0.8f,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 1.0f,
                pathFillType = PathFillType.EvenOdd,
            ) {
                // The outer left band is a closed crescent of cubic curves with rounded ends near
                // y 25 and y 94.
                moveTo(18.5629f, 88.6799f)
                curveTo(19.8729f, 90.1013f, 19.979f, 92.3061f, 18.6714f, 93.73f)
                curveTo(17.3633f, 95.1544f, 15.138f, 95.2566f, 13.8108f, 93.85f)
                curveTo(11.2175f, 91.1014f, 8.9002f, 88.0102f, 6.9284f, 84.5951f)
                curveTo(-4.3442f, 65.0703f, -0.7986f, 41.0566f, 14.0759f, 25.5765f)
                curveTo(15.4145f, 24.1834f, 17.6376f, 24.3031f, 18.9334f, 25.7362f)
                curveTo(20.231f, 27.1712f, 20.1059f, 29.3778f, 18.782f, 30.7887f)
                curveTo(6.3026f, 44.0892f, 3.4004f, 64.4843f, 12.9906f, 81.0951f)
                curveTo(14.5977f, 83.8786f, 16.4721f, 86.4114f, 18.5629f, 88.6799f)
                close()
                // The inner left band is a shorter crescent nearer the centre, running roughly
                // from y 38 to y 81.
                moveTo(31.1395f, 80.1532f)
                curveTo(29.8314f, 81.5776f, 27.5988f, 81.6832f, 26.3322f, 80.2218f)
                curveTo(25.0551f, 78.7482f, 23.8989f, 77.1324f, 22.8877f, 75.3809f)
                curveTo(16.0417f, 63.5232f, 17.9042f, 49.0275f, 26.4909f, 39.2996f)
                curveTo(27.7695f, 37.8511f, 29.9994f, 37.9748f, 31.2952f, 39.4079f)
                curveTo(32.5928f, 40.843f, 32.456f, 43.0451f, 31.2247f, 44.5374f)
                curveTo(25.0182f, 52.0596f, 23.7871f, 62.9387f, 28.9499f, 71.8809f)
                curveTo(29.5974f, 73.0025f, 30.3217f, 74.0522f, 31.1122f, 75.0273f)
                curveTo(32.3296f, 76.5289f, 32.4471f, 78.7294f, 31.1395f, 80.1532f)
                close()
                // The right outer band mirrors the left one across x = 60. Each x becomes 120 - x,
                // so 18.5629 becomes 101.4371, and y values stay the same.
                moveTo(101.437f, 88.6799f)
                curveTo(100.127f, 90.1013f, 100.021f, 92.3061f, 101.329f, 93.73f)
                curveTo(102.637f, 95.1544f, 104.862f, 95.2566f, 106.189f, 93.85f)
                curveTo(108.782f, 91.1014f, 111.1f, 88.0102f, 113.072f, 84.5951f)
                curveTo(124.344f, 65.0703f, 120.799f, 41.0566f, 105.924f, 25.5765f)
                curveTo(104.585f, 24.1834f, 102.362f, 24.3031f, 101.067f, 25.7362f)
                curveTo(99.769f, 27.1712f, 99.8941f, 29.3778f, 101.218f, 30.7887f)
                curveTo(113.697f, 44.0892f, 116.6f, 64.4843f, 107.009f, 81.0951f)
                curveTo(105.402f, 83.8786f, 103.528f, 86.4114f, 101.437f, 88.6799f)
                close()
                // The inner right band mirrors the inner left one the same way: 31.1395 becomes
                // 120 - 31.1395 = 88.8605.
                moveTo(88.8605f, 80.1532f)
                curveTo(90.1686f, 81.5776f, 92.4012f, 81.6832f, 93.6678f, 80.2218f)
                curveTo(94.9449f, 78.7482f, 96.1011f, 77.1324f, 97.1123f, 75.3809f)
                curveTo(103.958f, 63.5232f, 102.096f, 49.0275f, 93.5091f, 39.2996f)
                curveTo(92.2305f, 37.8511f, 90.0006f, 37.9748f, 88.7048f, 39.4079f)
                curveTo(87.4072f, 40.843f, 87.544f, 43.0451f, 88.7753f, 44.5374f)
                curveTo(94.9818f, 52.0596f, 96.2129f, 62.9387f, 91.0501f, 71.8809f)
                curveTo(90.4026f, 73.0025f, 89.6783f, 74.0522f, 88.8878f, 75.0273f)
                curveTo(87.6704f, 76.5289f, 87.5529f, 78.7294f, 88.8605f, 80.1532f)
                close()
                // The disc is centred at (60.0004, 59.6468) with radius 12.305 and is built from
                // four cubic quarter arcs. Each control point lies 6.7959 from its end point, and
                // 6.7959 / 12.305 ≈ 0.5523, the usual factor for approximating a circle with
                // cubics.
                moveTo(60.0004f, 71.9519f)
                curveTo(66.7963f, 71.9519f, 72.3054f, 66.4427f, 72.3054f, 59.6468f)
                curveTo(72.3054f, 52.851f, 66.7963f, 47.3418f, 60.0004f, 47.3418f)
                curveTo(53.2045f, 47.3418f, 47.6953f, 52.851f, 47.6953f, 59.6468f)
                curveTo(47.6953f, 66.4427f, 53.2045f, 71.9519f, 60.0004f, 71.9519f)
                close()
            }
        }.build()
        return _GpsOff!!
    }

/**
 * Cache for the built vector, null until the first getter call.
 */
@Suppress("ObjectPropertyName")
private var _GpsOff: ImageVector? = null
