/*
 * Builds a 78 by 45 vector icon from three black filled paths and exposes it through the
 * EarCanalTest property. The property getter builds the ImageVector on its first read, stores it
 * in a file-private field and returns that same instance on every later read. A private preview
 * composable renders the icon for the IDE. The second path cuts a triangular hole with an even-odd
 * fill, while the other two paths are single solid outlines.
 */
package com.galrifen.jbl.feature.asc.icon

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

@Preview
@Composable
private fun VectorPreview() {
    Image(imageVector = EarCanalTest, contentDescription = null)
}

/**
 * Stays null until the getter first runs, then holds the built icon for all later reads.
 */
private var cachedEarCanalTest: ImageVector? = null

val EarCanalTest: ImageVector
    get() {
        // Any read after the first returns here, so the builder below runs once per process unless
        // the field is reset.
        if (cachedEarCanalTest != null) {
            return cachedEarCanalTest!!
        }
        // The viewport matches the default size, so one path unit equals 1 dp at default size;
        // drawn at 156 by 90 dp, each unit becomes 2 dp.
        cachedEarCanalTest = ImageVector.Builder(
            name = "Ear Canal Test",
            defaultWidth = 78.dp,
            defaultHeight = 45.dp,
            viewportWidth = 78f,
            viewportHeight = 45f
        ).apply {
            // The stroke is null, so the strokeLine settings draw nothing; only the fill shows.
            path(
                fill = SolidColor(Color.Black),
                stroke = null,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 1.0f,
                pathFillType = PathFillType.NonZero
            ) {
                moveTo(77.9715f, 34.0628f)
                verticalLineTo(27.5748f)
                lineTo(71.4872f, 30.821f)
                verticalLineTo(34.4938f)
                curveTo(71.4872f, 37.5596f, 70.1133f, 38.6637f, 67.9339f, 38.6637f)
                curveTo(65.7456f, 38.6637f, 64.3763f, 37.5596f, 64.3763f, 34.4938f)
                verticalLineTo(11.3177f)
                curveTo(64.3763f, 8.2518f, 65.7456f, 7.0906f, 67.9339f, 7.0906f)
                curveTo(70.1133f, 7.0906f, 71.4872f, 8.2518f, 71.4872f, 11.3177f)
                verticalLineTo(16.7895f)
                lineTo(77.9715f, 13.5389f)
                verticalLineTo(11.7487f)
                curveTo(77.9715f, 4.8781f, 74.481f, 0.959f, 67.7415f, 0.959f)
                curveTo(61.0065f, 0.959f, 57.5115f, 4.8781f, 57.5115f, 11.7487f)
                verticalLineTo(34.0628f)
                curveTo(57.5115f, 40.9334f, 61.0065f, 44.8569f, 67.7415f, 44.8569f)
                curveTo(74.481f, 44.8569f, 77.9715f, 40.9334f, 77.9715f, 34.0628f)
                close()
            }
            // The even-odd rule makes the inner triangle added at the second moveTo unfilled
            // whatever its winding, leaving a hole inside the outer shape.
            path(
                fill = SolidColor(Color.Black),
                stroke = null,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 1.0f,
                pathFillType = PathFillType.EvenOdd
            ) {
                moveTo(24.836f, 44.751f)
                horizontalLineTo(17.922f)
                lineTo(16.7361f, 36.9611f)
                lineTo(7.1237f, 44.751f)
                horizontalLineTo(0.827271f)
                lineTo(7.81286f, 1.82954f)
                horizontalLineTo(17.8549f)
                lineTo(24.836f, 44.751f)
                close()
                // All three points of this triangle lie inside the outer outline above, so it only
                // removes area and adds none.
                moveTo(8.32749f, 36.7675f)
                lineTo(15.7472f, 30.8294f)
                lineTo(12.4938f, 9.4347f)
                lineTo(8.32749f, 36.7675f)
                close()
            }
            // A single closed outline, so NonZero and EvenOdd would fill it the same way.
            path(
                fill = SolidColor(Color.Black),
                stroke = null,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 1.0f,
                pathFillType = PathFillType.NonZero
            ) {
                moveTo(36.2307f, 13.6661f)
                verticalLineTo(44.751f)
                horizontalLineTo(30.0551f)
                verticalLineTo(1.82954f)
                horizontalLineTo(38.6606f)
                lineTo(45.7133f, 27.5173f)
                verticalLineTo(1.82954f)
                horizontalLineTo(51.8218f)
                verticalLineTo(44.751f)
                horizontalLineTo(44.7736f)
                lineTo(36.2307f, 13.6661f)
                close()
            }
        }.build()

        // Non-null here because the assignment above has just completed.
        return cachedEarCanalTest!!
    }
