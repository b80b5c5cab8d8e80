/*
 * Exposes a 20 by 20 dp vector icon as an extension property on QuantumIcons. The getter builds
 * the ImageVector once and caches it in a file-private nullable field. One black path with the
 * default fill rule draws an L-shaped strip and a rounded square frame, and the frame's hole comes
 * from the winding direction of its inner rectangle. A private preview shows the icon.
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
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

public val QuantumIcons.Copy: ImageVector
    get() {
        if (_Copy != null) {
            return _Copy!!
        }
        _Copy = Builder(name = "Copy", defaultWidth = 20.0.dp, defaultHeight = 20.0.dp, viewportWidth =
                20.0f, viewportHeight = 20.0f).apply {
            // DefaultFillType is nonzero, so holes depend on which way each subpath winds. A width
            // of 0 and a null stroke leave the outline unpainted.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
                // This is an L-shaped strip 1.667 wide (4.167 - 2.5) on the left and bottom. Its
                // outer corner has radius 2.5, going from (5.0, 17.5) to (2.5, 15.0).
                moveTo(4.167f, 14.166f)
                curveTo(4.167f, 15.416f, 4.583f, 15.833f, 5.833f, 15.833f)
                horizontalLineTo(13.333f)
                verticalLineTo(17.5f)
                horizontalLineTo(5.0f)
                curveTo(3.619f, 17.5f, 2.5f, 16.381f, 2.5f, 15.0f)
                verticalLineTo(6.666f)
                horizontalLineTo(4.167f)
                verticalLineTo(14.166f)
                close()
                // A square with corners of radius 1 (17.5 - 16.5), traced clockwise on screen:
                // across the top, then down the right side.
                moveTo(16.5f, 2.5f)
                curveTo(17.052f, 2.5f, 17.5f, 2.948f, 17.5f, 3.5f)
                verticalLineTo(13.166f)
                curveTo(17.5f, 13.718f, 17.052f, 14.166f, 16.5f, 14.166f)
                horizontalLineTo(6.834f)
                curveTo(6.282f, 14.166f, 5.834f, 13.718f, 5.834f, 13.166f)
                verticalLineTo(3.5f)
                curveTo(5.834f, 2.948f, 6.282f, 2.5f, 6.834f, 2.5f)
                horizontalLineTo(16.5f)
                close()
                // This rectangle is traced the opposite way, so the nonzero winding cancels to
                // zero and leaves a hole. The remaining frame is 1.666 wide (7.5 - 5.834, 17.5 -
                // 15.834).
                moveTo(7.5f, 12.5f)
                horizontalLineTo(15.834f)
                verticalLineTo(4.166f)
                horizontalLineTo(7.5f)
                verticalLineTo(12.5f)
                close()
            }
        }
        .build()
        return _Copy!!
    }

/**
 * Cache behind the getter; it stays null until the property is first read.
 */
private var _Copy: ImageVector? = null

@Preview
@Composable
private fun VectorPreview(): Unit = Image(imageVector = QuantumIcons.Copy, contentDescription = null)
