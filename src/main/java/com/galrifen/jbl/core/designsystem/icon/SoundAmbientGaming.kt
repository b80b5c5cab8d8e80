/*
 * Builds a 24 by 24 vector from three black-filled paths placed directly in the builder with no
 * enclosing group, and exposes it as a cached extension property on QuantumIcons. The getter
 * constructs the ImageVector on the first read, stores it in the private field and returns that
 * same object on every later read. The paths are emitted in order: a rounded plus shape, a small
 * circle, and an even-odd outline whose inner hole contains both.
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
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

public val QuantumIcons.SoundAmbientGaming: ImageVector
    get() {
        // The null check and !! pair is needed because a top-level var cannot be smart-cast.
        if (_SoundAmbientGaming != null) {
            return _SoundAmbientGaming!!
        }
        _SoundAmbientGaming = ImageVector.Builder(
            name = "SoundAmbientGaming",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            // The plus spans x 5.4622 to 9.4622 and y 9.6 to 13.6, so it is 4 units each way and
            // centered at (7.4622, 11.6). Each arm is about 1.33 units wide, from 10.9333 to
            // 12.2666.
            path(
                fill = SolidColor(Color.Black),
                stroke = null,
                strokeLineWidth = 1f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 1f,
                pathFillType = PathFillType.NonZero,
            ) {
                moveTo(9.19552f, 10.9333f)
                horizontalLineTo(8.12882f)
                verticalLineTo(9.86661f)
                // Short curves like this round each corner with a radius of about 0.27 units, for
                // example 9.8666 - 9.6.
                curveTo(8.1288f, 9.7333f, 8.0177f, 9.6f, 7.8622f, 9.6f)
                horizontalLineTo(7.06213f)
                curveTo(6.9288f, 9.6f, 6.7955f, 9.7111f, 6.7955f, 9.8666f)
                verticalLineTo(10.9333f)
                horizontalLineTo(5.7288f)
                curveTo(5.5955f, 10.9333f, 5.4622f, 11.0445f, 5.4622f, 11.1999f)
                verticalLineTo(12.0f)
                curveTo(5.4622f, 12.1333f, 5.5733f, 12.2666f, 5.7288f, 12.2666f)
                horizontalLineTo(6.79549f)
                verticalLineTo(13.3333f)
                curveTo(6.7955f, 13.4667f, 6.9066f, 13.6f, 7.0621f, 13.6f)
                horizontalLineTo(7.86219f)
                curveTo(7.9955f, 13.6f, 8.1288f, 13.4888f, 8.1288f, 13.3333f)
                verticalLineTo(12.2666f)
                horizontalLineTo(9.19552f)
                curveTo(9.3288f, 12.2666f, 9.4622f, 12.1555f, 9.4622f, 12.0f)
                verticalLineTo(11.1999f)
                curveTo(9.4623f, 11.0666f, 9.3512f, 10.9333f, 9.1955f, 10.9333f)
                close()
            }
            path(
                fill = SolidColor(Color.Black),
                stroke = null,
                strokeLineWidth = 1f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 1f,
                pathFillType = PathFillType.NonZero,
            ) {
                // This is a circle of radius 2 centered at (16.6621, 11.6), built from four cubic
                // arcs. The control points sit 1.1045 units from each endpoint, about 0.5523 times
                // the radius, which is the usual cubic approximation of a quarter circle.
                moveTo(18.6621f, 11.6f)
                curveTo(18.6621f, 12.7045f, 17.7667f, 13.6f, 16.6621f, 13.6f)
                curveTo(15.5575f, 13.6f, 14.6621f, 12.7045f, 14.6621f, 11.6f)
                curveTo(14.6621f, 10.4954f, 15.5575f, 9.6f, 16.6621f, 9.6f)
                curveTo(17.7667f, 9.6f, 18.6621f, 10.4954f, 18.6621f, 11.6f)
                close()
            }
            // EvenOdd leaves the region enclosed by both contours of this path unfilled whatever
            // direction each contour runs, so only the band between the outer and inner edges is
            // painted.
            path(
                fill = SolidColor(Color.Black),
                stroke = null,
                strokeLineWidth = 1f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 1f,
                pathFillType = PathFillType.EvenOdd,
            ) {
                moveTo(13.2001f, 6.0f)
                horizontalLineTo(17.0001f)
                curveTo(18.0707f, 6.0f, 19.0519f, 6.3823f, 19.8147f, 7.0178f)
                curveTo(20.728f, 7.615f, 21.4093f, 8.5654f, 21.6372f, 9.7205f)
                lineTo(22.7278f, 15.25f)
                curveTo(23.1766f, 17.5258f, 21.6956f, 19.7345f, 19.4199f, 20.1834f)
                curveTo(17.1441f, 20.6322f, 14.9354f, 19.1512f, 14.4865f, 16.8755f)
                lineTo(14.3928f, 16.4f)
                horizontalLineTo(9.41524f)
                lineTo(9.32141f, 16.8757f)
                curveTo(8.8726f, 19.1515f, 6.6638f, 20.6324f, 4.3881f, 20.1836f)
                curveTo(2.1123f, 19.7347f, 0.6313f, 17.526f, 1.0802f, 15.2502f)
                lineTo(2.17075f, 9.72094f)
                curveTo(2.2727f, 9.2042f, 2.4653f, 8.7285f, 2.7289f, 8.307f)
                curveTo(3.4733f, 6.933f, 4.9277f, 6.0f, 6.6001f, 6.0f)
                // These four commands add a 2 by 2 tab on top, from x 11.2001 to 13.2001 and y 4.0
                // to 6.0, before the contour closes.
                horizontalLineTo(11.2001f)
                verticalLineTo(4.0f)
                horizontalLineTo(13.2001f)
                verticalLineTo(6.0f)
                close()
                // The second contour traces the inner edge 2 units inside the outer one, for
                // example its top at y 8.0 versus 6.0 and its bottom at y 14.4 versus 16.4, which
                // sets the band's thickness.
                moveTo(7.35884f, 16.4887f)
                lineTo(7.45266f, 16.013f)
                lineTo(7.7708f, 14.4f)
                horizontalLineTo(9.41486f)
                horizontalLineTo(14.3924f)
                horizontalLineTo(16.0364f)
                lineTo(16.3546f, 16.013f)
                lineTo(16.4483f, 16.4885f)
                curveTo(16.6835f, 17.6805f, 17.8404f, 18.4563f, 19.0325f, 18.2212f)
                curveTo(20.2245f, 17.9861f, 21.0003f, 16.8291f, 20.7652f, 15.637f)
                lineTo(19.6746f, 10.1076f)
                curveTo(19.4146f, 9.3936f, 18.806f, 8.7747f, 18.5342f, 8.5544f)
                curveTo(18.1174f, 8.2072f, 17.5854f, 8.0f, 16.9998f, 8.0f)
                horizontalLineTo(6.59976f)
                curveTo(5.6903f, 8.0f, 4.8958f, 8.5052f, 4.487f, 9.2597f)
                lineTo(4.4573f, 9.31451f)
                lineTo(4.42426f, 9.36734f)
                curveTo(4.2877f, 9.5857f, 4.1867f, 9.8337f, 4.1326f, 10.108f)
                lineTo(3.042f, 15.6373f)
                curveTo(2.8069f, 16.8293f, 3.5826f, 17.9863f, 4.7747f, 18.2214f)
                curveTo(5.9668f, 18.4565f, 7.1237f, 17.6807f, 7.3588f, 16.4887f)
                close()
            }
        }.build()
        return _SoundAmbientGaming!!
    }

/**
 * This cache is filled by the getter's first read, and the code here never clears it.
 */
private var _SoundAmbientGaming: ImageVector? = null

/**
 * It is file-private, so the same VectorPreview name can repeat in each icon file of this package.
 */
@Preview(showBackground = true)
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.SoundAmbientGaming, null)
}
