/*
 * Builds a two-layer 20 by 20 vector icon on first access and caches it in a file-private
 * variable, so every later read of the extension property returns the same ImageVector instance.
 * Each layer is one path made of an outer contour and an inner contour. The second layer repeats
 * the first with every y coordinate moved up by 0.583 units.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Draws the cached icon with a null content description, so accessibility services get no label
 * for it.
 */
@Composable
private fun VectorPreview() {
    Image(QuantumIcons.QuantumIcon, null)
}

/**
 * Declared as an extension on the QuantumIcons object, so callers write QuantumIcons.QuantumIcon,
 * and the object itself holds no state.
 */
public val QuantumIcons.QuantumIcon: ImageVector
    get() {
        // Once the vector has been built, no Builder work happens again.
        if (_QuantumIcon != null) {
            // The double-bang is required because Kotlin cannot smart-cast a mutable top-level
            // property after a null check.
            return _QuantumIcon!!
        }
        // Viewport and default size are both 20, so at the default size one path unit is 1 dp. At
        // 40 dp the start point (16.728, 12.606) lands at about (33.5, 25.2) dp.
        _QuantumIcon = Builder(name = "QuantumIcon", defaultWidth = 20.0.dp, defaultHeight =
                20.0.dp, viewportWidth = 20.0f, viewportHeight = 20.0f).apply {
            // Lower layer, drawn first at half opacity. With a stroke width of 0, only the fill
            // shows. Under NonZero filling, the inner contour cuts a hole only where it winds
            // opposite to the outer one.
            path(fill = SolidColor(Color(0xFFC624FF)), fillAlpha = 0.5f, strokeAlpha = 0.5f,
                    strokeLineWidth = 0.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin =
                    StrokeJoin.Miter, strokeLineMiter = 4.0f, pathFillType = NonZero) {
                moveTo(16.728f, 12.606f)
                lineTo(15.211f, 11.125f)
                curveTo(15.046f, 10.964f, 14.945f, 10.748f, 14.938f, 10.519f)
                curveTo(14.877f, 8.713f, 13.901f, 7.058f, 12.339f, 6.125f)
                curveTo(12.185f, 6.032f, 12.05f, 5.912f, 11.943f, 5.768f)
                lineTo(11.608f, 5.318f)
                curveTo(11.43f, 5.080f, 11.167f, 4.918f, 10.873f, 4.866f)
                curveTo(10.014f, 4.711f, 9.134f, 4.711f, 8.275f, 4.866f)
                curveTo(7.981f, 4.918f, 7.718f, 5.080f, 7.540f, 5.318f)
                lineTo(7.205f, 5.768f)
                curveTo(7.097f, 5.912f, 6.963f, 6.033f, 6.808f, 6.125f)
                curveTo(5.222f, 7.072f, 4.240f, 8.763f, 4.208f, 10.602f)
                curveTo(4.205f, 10.780f, 4.167f, 10.955f, 4.096f, 11.119f)
                lineTo(3.873f, 11.632f)
                curveTo(3.755f, 11.904f, 3.746f, 12.209f, 3.847f, 12.488f)
                curveTo(4.142f, 13.306f, 4.582f, 14.064f, 5.147f, 14.726f)
                curveTo(5.340f, 14.952f, 5.611f, 15.097f, 5.907f, 15.132f)
                lineTo(6.466f, 15.197f)
                curveTo(6.644f, 15.217f, 6.815f, 15.273f, 6.972f, 15.359f)
                curveTo(8.566f, 16.237f, 10.498f, 16.250f, 12.102f, 15.399f)
                curveTo(12.306f, 15.291f, 12.545f, 15.269f, 12.767f, 15.330f)
                lineTo(14.816f, 15.895f)
                curveTo(15.156f, 15.989f, 15.524f, 15.880f, 15.748f, 15.609f)
                curveTo(16.258f, 14.992f, 16.662f, 14.297f, 16.944f, 13.550f)
                curveTo(17.068f, 13.222f, 16.980f, 12.851f, 16.728f, 12.605f)
                // The curve ends at y 12.605, and this step lifts it to 12.606, so the contour
                // ends exactly on its moveTo point before close.
                verticalLineTo(12.606f)
                close()
                // Second contour of the same path. It lies wholly inside the outer one, spanning x
                // from about 6.3 to 14.6 against 3.7 to 17.1.
                moveTo(14.535f, 12.891f)
                curveTo(14.465f, 13.066f, 14.382f, 13.235f, 14.288f, 13.397f)
                curveTo(14.193f, 13.560f, 14.087f, 13.715f, 13.970f, 13.863f)
                curveTo(13.826f, 14.045f, 13.583f, 14.118f, 13.359f, 14.053f)
                lineTo(11.106f, 13.407f)
                curveTo(10.875f, 13.341f, 10.628f, 13.336f, 10.398f, 13.407f)
                curveTo(9.662f, 13.632f, 8.840f, 13.566f, 8.121f, 13.153f)
                curveTo(6.748f, 12.366f, 6.278f, 10.622f, 7.071f, 9.258f)
                curveTo(7.863f, 7.894f, 9.619f, 7.426f, 10.991f, 8.214f)
                curveTo(11.710f, 8.626f, 12.179f, 9.301f, 12.351f, 10.046f)
                curveTo(12.405f, 10.279f, 12.532f, 10.490f, 12.705f, 10.655f)
                lineTo(14.395f, 12.271f)
                curveTo(14.562f, 12.431f, 14.620f, 12.677f, 14.534f, 12.891f)
                // Steps from 14.534 back to 14.535, so the inner contour also ends on its own
                // start point.
                lineTo(14.535f, 12.891f)
                close()
            }
            // Upper layer, painted over the lower one in white at half opacity. Every y coordinate
            // is the lower layer's minus 0.583, so the start moves from (16.728, 12.606) to
            // (16.728, 12.023). A 0.583-unit band of the lower layer stays visible below it.
            path(fill = SolidColor(Color(0xFFFFFFFF)), fillAlpha = 0.5f, strokeAlpha = 0.5f, strokeLineWidth
                    = 0.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 4.0f, pathFillType = NonZero) {
                moveTo(16.728f, 12.023f)
                lineTo(15.211f, 10.542f)
                curveTo(15.046f, 10.381f, 14.945f, 10.165f, 14.938f, 9.936f)
                curveTo(14.877f, 8.130f, 13.901f, 6.475f, 12.339f, 5.542f)
                curveTo(12.185f, 5.449f, 12.050f, 5.329f, 11.943f, 5.185f)
                lineTo(11.608f, 4.735f)
                curveTo(11.430f, 4.497f, 11.167f, 4.335f, 10.873f, 4.283f)
                curveTo(10.014f, 4.128f, 9.134f, 4.128f, 8.275f, 4.283f)
                curveTo(7.981f, 4.335f, 7.718f, 4.497f, 7.540f, 4.735f)
                lineTo(7.205f, 5.185f)
                curveTo(7.097f, 5.329f, 6.963f, 5.450f, 6.808f, 5.542f)
                curveTo(5.222f, 6.489f, 4.240f, 8.180f, 4.208f, 10.019f)
                curveTo(4.205f, 10.197f, 4.167f, 10.372f, 4.096f, 10.536f)
                lineTo(3.873f, 11.049f)
                curveTo(3.755f, 11.321f, 3.746f, 11.626f, 3.847f, 11.905f)
                curveTo(4.142f, 12.722f, 4.582f, 13.481f, 5.147f, 14.144f)
                curveTo(5.340f, 14.369f, 5.611f, 14.514f, 5.907f, 14.549f)
                lineTo(6.466f, 14.614f)
                curveTo(6.644f, 14.634f, 6.815f, 14.690f, 6.972f, 14.776f)
                curveTo(8.566f, 15.654f, 10.498f, 15.667f, 12.102f, 14.816f)
                curveTo(12.306f, 14.708f, 12.545f, 14.686f, 12.767f, 14.748f)
                lineTo(14.816f, 15.312f)
                curveTo(15.156f, 15.406f, 15.524f, 15.297f, 15.748f, 15.026f)
                curveTo(16.258f, 14.409f, 16.662f, 13.714f, 16.944f, 12.967f)
                curveTo(17.068f, 12.639f, 16.980f, 12.268f, 16.728f, 12.022f)
                verticalLineTo(12.023f)
                close()
                moveTo(14.535f, 12.308f)
                curveTo(14.465f, 12.483f, 14.382f, 12.652f, 14.288f, 12.814f)
                curveTo(14.193f, 12.977f, 14.087f, 13.132f, 13.970f, 13.280f)
                curveTo(13.826f, 13.462f, 13.583f, 13.535f, 13.359f, 13.470f)
                lineTo(11.106f, 12.824f)
                curveTo(10.875f, 12.758f, 10.628f, 12.753f, 10.398f, 12.824f)
                curveTo(9.662f, 13.049f, 8.840f, 12.983f, 8.121f, 12.570f)
                curveTo(6.748f, 11.783f, 6.278f, 10.039f, 7.071f, 8.675f)
                curveTo(7.863f, 7.311f, 9.619f, 6.843f, 10.991f, 7.631f)
                curveTo(11.710f, 8.043f, 12.179f, 8.718f, 12.351f, 9.463f)
                curveTo(12.405f, 9.696f, 12.532f, 9.907f, 12.705f, 10.072f)
                lineTo(14.395f, 11.688f)
                curveTo(14.562f, 11.848f, 14.620f, 12.094f, 14.534f, 12.308f)
                lineTo(14.535f, 12.308f)
                close()
            }
        }
        .build()
        // Returns the instance just stored, the same object every later read gets.
        return _QuantumIcon!!
    }

/**
 * Null until the getter's first run. It is private to this file, so only that getter assigns it,
 * and nothing resets it.
 */
private var _QuantumIcon: ImageVector? = null
