/*
 * Builds a 20 by 20 dp vector of ten small filled black squares arranged in two columns of five.
 * The first read of QuantumIcons.Handle builds it and stores it in a file-private nullable
 * variable, and later reads reuse that instance. The single path sits in a group with identity
 * pivot, rotation, scale and translation and an empty clip path, so the group neither moves nor
 * clips it. The private composable only draws the property through Image.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.EmptyPath
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

@Composable
private fun VectorPreview() {
    Image(QuantumIcons.Handle, null)
}

/**
 * Returns the stored vector if present; otherwise it builds the vector and stores it before the
 * final !! reads it back.
 */
public val QuantumIcons.Handle: ImageVector
    get() {
        if (_Handle != null) {
            return _Handle!!
        }
        _Handle = Builder(
            name = "Handle",
            defaultWidth = 20.0.dp,
            defaultHeight = 20.0.dp,
            viewportWidth = 20.0f,
            viewportHeight = 20.0f,
        ).apply {
            group(
                clipPathData = EmptyPath,
                pivotX = 0.0f,
                pivotY = 0.0f,
                rotate = 0.0f,
                scaleY = 1.0f,
                scaleX = 1.0f,
                translationY = 0.0f,
                translationX = 0.0f,
            ) {
                // Stroke is null, so the width, cap, join and miter values draw nothing. NonZero
                // fill paints every square because each is traced in the same order (right, down,
                // left, up) and no two squares overlap.
                path(
                    fill = SolidColor(Color.Black),
                    stroke = null,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 1.0f,
                    pathFillType = PathFillType.NonZero,
                ) {
                    // Each square is 9.16667 - 7.5 = 1.66667 on a side. The columns start at x 7.5
                    // and 10.8333 with a 1.66667 gap between them, so the grid spans x 7.5 to 12.5
                    // and is centred on 10.
                    moveTo(7.5f, 2.5f)
                    horizontalLineTo(9.16667f)
                    verticalLineTo(4.16667f)
                    horizontalLineTo(7.5f)
                    verticalLineTo(2.5f)
                    close()
                    moveTo(10.8333f, 2.5f)
                    horizontalLineTo(12.5f)
                    verticalLineTo(4.16667f)
                    horizontalLineTo(10.8333f)
                    verticalLineTo(2.5f)
                    close()
                    moveTo(7.5f, 5.83333f)
                    horizontalLineTo(9.16667f)
                    verticalLineTo(7.5f)
                    horizontalLineTo(7.5f)
                    verticalLineTo(5.83333f)
                    close()
                    moveTo(10.8333f, 5.83333f)
                    horizontalLineTo(12.5f)
                    verticalLineTo(7.5f)
                    horizontalLineTo(10.8333f)
                    verticalLineTo(5.83333f)
                    close()
                    // Rows start every 3.33333 units (2.5, 5.83333, 9.16667, 12.5, 15.8333), so
                    // each row and each gap is 1.66667 tall. The last row ends at 17.5, so the
                    // grid runs from 2.5 to 17.5 and is centred on y 10.
                    moveTo(7.5f, 9.16667f)
                    horizontalLineTo(9.16667f)
                    verticalLineTo(10.8333f)
                    horizontalLineTo(7.5f)
                    verticalLineTo(9.16667f)
                    close()
                    moveTo(10.8333f, 9.16667f)
                    horizontalLineTo(12.5f)
                    verticalLineTo(10.8333f)
                    horizontalLineTo(10.8333f)
                    verticalLineTo(9.16667f)
                    close()
                    moveTo(7.5f, 12.5f)
                    horizontalLineTo(9.16667f)
                    verticalLineTo(14.1667f)
                    horizontalLineTo(7.5f)
                    verticalLineTo(12.5f)
                    close()
                    moveTo(10.8333f, 12.5f)
                    horizontalLineTo(12.5f)
                    verticalLineTo(14.1667f)
                    horizontalLineTo(10.8333f)
                    verticalLineTo(12.5f)
                    close()
                    moveTo(7.5f, 15.8333f)
                    horizontalLineTo(9.16667f)
                    verticalLineTo(17.5f)
                    horizontalLineTo(7.5f)
                    verticalLineTo(15.8333f)
                    close()
                    moveTo(10.8333f, 15.8333f)
                    horizontalLineTo(12.5f)
                    verticalLineTo(17.5f)
                    horizontalLineTo(10.8333f)
                    verticalLineTo(15.8333f)
                    close()
                }
            }
        }.build()
        return _Handle!!
    }

/**
 * Cache for the built vector, null until the getter first runs.
 */
@Suppress("ObjectPropertyName")
private var _Handle: ImageVector? = null
