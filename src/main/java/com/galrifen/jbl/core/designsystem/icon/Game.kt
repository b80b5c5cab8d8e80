/*
 * Builds a 24 by 24 filled vector image for QuantumIcons.Game on the first read and stores it in a
 * private file-level variable. Later reads return that stored instance. The image is one black
 * path made of six closed subpaths: a rounded outer body, a plus-shaped cutout and four small
 * round cutouts. The cutouts become holes through even-odd filling. A private preview composable
 * reads the property so the image shows in the IDE preview.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

val QuantumIcons.Game: ImageVector
    get() {
        // Cache hit: once _Game is set, the builder below is skipped.
        if (_Game != null) return _Game!!
        // The viewport equals the default size, so one path unit is one dp; drawn at 48.dp, every
        // coordinate doubles.
        _Game = ImageVector.Builder(
            name = "Game",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // Even-odd fill is what cuts the holes: each inner subpath lies inside the outer
            // outline, so its area is covered twice and left unpainted; under non-zero filling,
            // inner shapes wound the same way as the outline would stay solid.
            path(
                fill = SolidColor(Color.Black),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.EvenOdd
            ) {
                // The outer outline starts at the top right corner (17.175, 4.8) and is symmetric
                // about x 12; for example, 17.175 + 6.824 and 22.546 + 1.454 both give 24.
                moveTo(17.175f, 4.8f)
                curveTo(18.675f, 4.8f, 19.98f, 5.796f, 20.339f, 7.212f)
                lineTo(22.546f, 15.541f)
                curveTo(22.691f, 16.088f, 22.407f, 16.658f, 21.882f, 16.872f)
                lineTo(17.028f, 18.85f)
                curveTo(16.53f, 19.053f, 15.958f, 18.875f, 15.663f, 18.426f)
                lineTo(14.087f, 16.024f)
                curveTo(13.879f, 15.708f, 13.526f, 15.517f, 13.146f, 15.517f)
                horizontalLineTo(10.853f)
                curveTo(10.474f, 15.517f, 10.12f, 15.708f, 9.912f, 16.024f)
                lineTo(8.337f, 18.426f)
                curveTo(8.041f, 18.875f, 7.469f, 19.053f, 6.971f, 18.85f)
                lineTo(2.117f, 16.872f)
                curveTo(1.593f, 16.658f, 1.309f, 16.088f, 1.454f, 15.541f)
                lineTo(3.66f, 7.212f)
                curveTo(4.019f, 5.796f, 5.325f, 4.8f, 6.824f, 4.8f)
                horizontalLineTo(17.175f)
                close()
                // The plus-shaped cutout is centred near (7.296, 10.278): its arms span x 4.479 to
                // 10.113 and y 7.537 to 13.019, and each is 1.828 units thick (11.192 - 9.364).
                moveTo(5.418f, 9.364f)
                horizontalLineTo(6.357f)
                verticalLineTo(8.451f)
                curveTo(6.357f, 8.209f, 6.456f, 7.976f, 6.632f, 7.805f)
                curveTo(6.808f, 7.633f, 7.047f, 7.537f, 7.296f, 7.537f)
                curveTo(7.545f, 7.537f, 7.784f, 7.633f, 7.96f, 7.805f)
                curveTo(8.137f, 7.976f, 8.235f, 8.209f, 8.235f, 8.451f)
                verticalLineTo(9.364f)
                horizontalLineTo(9.174f)
                curveTo(9.423f, 9.364f, 9.662f, 9.46f, 9.838f, 9.632f)
                curveTo(10.015f, 9.803f, 10.113f, 10.036f, 10.113f, 10.278f)
                curveTo(10.113f, 10.52f, 10.015f, 10.753f, 9.838f, 10.924f)
                curveTo(9.662f, 11.096f, 9.423f, 11.192f, 9.174f, 11.192f)
                horizontalLineTo(8.235f)
                verticalLineTo(12.105f)
                curveTo(8.235f, 12.347f, 8.137f, 12.58f, 7.96f, 12.751f)
                curveTo(7.784f, 12.923f, 7.545f, 13.019f, 7.296f, 13.019f)
                curveTo(7.047f, 13.019f, 6.808f, 12.923f, 6.632f, 12.751f)
                curveTo(6.456f, 12.58f, 6.357f, 12.347f, 6.357f, 12.105f)
                verticalLineTo(11.192f)
                horizontalLineTo(5.418f)
                curveTo(5.169f, 11.192f, 4.93f, 11.096f, 4.754f, 10.924f)
                curveTo(4.578f, 10.753f, 4.479f, 10.52f, 4.479f, 10.278f)
                curveTo(4.479f, 10.036f, 4.578f, 9.803f, 4.754f, 9.632f)
                curveTo(4.93f, 9.46f, 5.169f, 9.364f, 5.418f, 9.364f)
                close()
                // Each round cutout is four curves starting from its rightmost point; this one is
                // centred at (16.703, 12.105) and reaches 0.939 units to each side (17.642 -
                // 16.703).
                moveTo(17.642f, 12.105f)
                curveTo(17.642f, 11.601f, 17.221f, 11.192f, 16.703f, 11.192f)
                curveTo(16.185f, 11.192f, 15.764f, 11.601f, 15.764f, 12.105f)
                curveTo(15.764f, 12.609f, 16.185f, 13.019f, 16.703f, 13.019f)
                curveTo(17.221f, 13.019f, 17.642f, 12.609f, 17.642f, 12.105f)
                close()
                // This cutout and the next one are centred at (14.825, 10.278) and (18.581,
                // 10.278); with the other two at y 12.105 and 8.451, the four round cutouts form a
                // diamond around (16.703, 10.278).
                moveTo(15.764f, 10.278f)
                curveTo(15.764f, 9.774f, 15.343f, 9.364f, 14.825f, 9.364f)
                curveTo(14.307f, 9.364f, 13.886f, 9.774f, 13.886f, 10.278f)
                curveTo(13.886f, 10.782f, 14.307f, 11.192f, 14.825f, 11.192f)
                curveTo(15.343f, 11.192f, 15.764f, 10.782f, 15.764f, 10.278f)
                close()
                moveTo(19.52f, 10.278f)
                curveTo(19.52f, 9.774f, 19.099f, 9.364f, 18.581f, 9.364f)
                curveTo(18.063f, 9.364f, 17.642f, 9.774f, 17.642f, 10.278f)
                curveTo(17.642f, 10.782f, 18.063f, 11.192f, 18.581f, 11.192f)
                curveTo(19.099f, 11.192f, 19.52f, 10.782f, 19.52f, 10.278f)
                close()
                moveTo(17.642f, 8.451f)
                curveTo(17.642f, 7.947f, 17.221f, 7.537f, 16.703f, 7.537f)
                curveTo(16.185f, 7.537f, 15.764f, 7.947f, 15.764f, 8.451f)
                curveTo(15.764f, 8.955f, 16.185f, 9.364f, 16.703f, 9.364f)
                curveTo(17.221f, 9.364f, 17.642f, 8.955f, 17.642f, 8.451f)
                close()
            }
        }.build()
        // The non-null assertion holds because _Game was assigned just above.
        return _Game!!
    }

@Preview
@Composable
private fun VectorPreview() {
    // A null contentDescription marks the image as decorative to accessibility services.
    Image(
        imageVector = QuantumIcons.Game,
        contentDescription = null,
    )
}

/**
 * Private cache behind the getter; it stays null until the first read.
 */
private var _Game: ImageVector? = null
