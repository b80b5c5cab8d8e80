/*
 * Builds a 20 by 20 download icon on first read, caches it in a file-private variable, and returns
 * the cached copy afterwards. One filled path inside a clip group draws two closed contours: a
 * downward arrow and an open tray under it. A private preview composable renders it for the IDE.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.PathData
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

public val QuantumIcons.Download: ImageVector
    get() {
        if (_download != null) {
            return _download!!
        }
        _download = Builder(
            name = "Download", defaultWidth = 20.0.dp, defaultHeight =
            20.0.dp, viewportWidth = 20.0f, viewportHeight = 20.0f
        ).apply {
            // Clipped to the full 20x20 viewport
            group(
                clipPathData = PathData {
                    // Relative steps trace (0,0) → (20,0) → (20,20) → (0,20) and close back to the
                    // origin.
                    moveTo(0.0f, 0.0f)
                    horizontalLineToRelative(20.0f)
                    verticalLineToRelative(20.0f)
                    horizontalLineToRelative(-20.0f)
                    close()
                }
            ) {
                // Stroke is null and its width 0, so only the fill paints; DefaultFillType is
                // nonzero winding.
                path(
                    fill = SolidColor(Color.Black),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType
                ) {
                    // Arrow contour: the shaft runs between x 9.125 and 10.875, 1.75 units wide,
                    // from y 1.916 down to 10.229, then the head's sides fan out to 5.333 and
                    // 14.667 and meet at a rounded tip near y 13.24.
                    moveTo(10.589f, 12.993f)
                    curveTo(10.264f, 13.319f, 9.736f, 13.319f, 9.411f, 12.993f)
                    lineTo(5.333f, 8.916f)
                    lineTo(6.573f, 7.676f)
                    lineTo(9.125f, 10.229f)
                    verticalLineTo(1.916f)
                    horizontalLineTo(10.875f)
                    verticalLineTo(10.229f)
                    lineTo(13.427f, 7.676f)
                    lineTo(14.667f, 8.916f)
                    lineTo(10.589f, 12.993f)
                    close()
                    // Tray contour: sides 1.75 units thick (x 3 to 4.75 and 15.25 to 17) rise to y
                    // 13.583, and the inner edge sits at y 15.333 so the base, ending at 17.083,
                    // is 1.75 thick too, with rounded outer corners.
                    moveTo(4.743f, 17.083f)
                    curveTo(4.262f, 17.083f, 3.851f, 16.911f, 3.51f, 16.569f)
                    curveTo(3.170f, 16.226f, 3.0f, 15.814f, 3.0f, 15.333f)
                    verticalLineTo(13.583f)
                    horizontalLineTo(4.75f)
                    verticalLineTo(15.333f)
                    horizontalLineTo(15.25f)
                    verticalLineTo(13.583f)
                    horizontalLineTo(17.0f)
                    verticalLineTo(15.333f)
                    curveTo(17.0f, 15.814f, 16.829f, 16.226f, 16.486f, 16.569f)
                    curveTo(16.143f, 16.911f, 15.731f, 17.083f, 15.249f, 17.083f)
                    horizontalLineTo(4.743f)
                    close()
                }
            }
        }
            .build()
        return _download!!
    }

private var _download: ImageVector? = null

@Preview
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.Download, contentDescription = null)
}
