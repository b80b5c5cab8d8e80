/*
 * Defines a Close icon as a Compose ImageVector extension property on QuantumIcons, drawn in a
 * 28-unit viewport and shown at 24 dp by default. The getter builds the vector on the first read
 * and stores it in a private file-level nullable field, so later reads return that same instance
 * without rebuilding. Inside the builder, one group carries a clip outline of two crossing
 * diagonal bars. A single black-filled path made of many small subpaths sits inside that group,
 * and only the parts of it that fall within the clip are painted. A private preview composable
 * renders the icon in the IDE's Compose preview.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Bevel
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathData
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * Because it is private, this preview cannot be called from other files; it exists only for the
 * design-time preview.
 */
@Preview
@Composable
private fun VectorPreview() {
    // A null content description marks the image as decorative for accessibility services. Reading
    // the property here means the preview also triggers the first build.
    Image(QuantumIcons.Close, null)
}

/**
 * As an extension property, it lets callers write QuantumIcons.Close like a member. The getter
 * runs on every read, but the build work happens only once.
 */
public val QuantumIcons.Close: ImageVector
    get() {
        // After the first build, the stored vector is returned here and none of the builder code
        // below runs.
        if (_close != null) {
            return _close!!
        }
        // The viewport and the default size differ: 28 viewport units are drawn into 24 dp, about
        // 0.857 dp per unit. So the clip corner at (5, 7.10681) lands near (4.29 dp, 6.09 dp).
        // Changing the viewport size without rescaling every coordinate would shift or crop the
        // shape.
        _close = ImageVector.Builder(
            name = "Close",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 28f,
            viewportHeight = 28f,
        ).apply {
            // A group's clipPathData masks every path inside the group. The visible icon is
            // therefore the overlap of this clip with the fill path below, not the fill path
            // alone.
            group(
                clipPathData = PathData {
                    // The clip outline starts here, visits 20 corners and returns to this same
                    // point before close(). It is mirror-symmetric about x = 13.7746: this point
                    // sits 7.7212 units to the right of that line, and (6.05341, 8.17468) sits
                    // 7.7212 units to the left.
                    moveTo(21.4958f, 8.17468f)
                    lineTo(22.5492f, 7.10681f)
                    // The bar thickness follows from this edge. Going from (22.5492, 7.10681) to
                    // (20.4134, 5) gives dx = -2.1358 and dy = -2.10681, a length of about 3.0
                    // units, which is roughly 2.57 dp at the default size.
                    lineTo(20.4134f, 5f)
                    lineTo(19.36f, 6.06787f)
                    // This is one of the four inner corners around the crossing. Together with
                    // (11.6676, 13.8659), (13.7746, 16.0018) and (15.8816, 13.8659), it surrounds
                    // the centre point (13.7746, 13.8659).
                    lineTo(13.7746f, 11.73f)
                    lineTo(8.18914f, 6.06787f)
                    lineTo(7.13573f, 5f)
                    lineTo(5f, 7.10681f)
                    lineTo(6.05341f, 8.17468f)
                    lineTo(11.6676f, 13.8659f)
                    lineTo(6.05341f, 19.5572f)
                    lineTo(5f, 20.625f)
                    lineTo(7.13573f, 22.7318f)
                    lineTo(8.18914f, 21.664f)
                    lineTo(13.7746f, 16.0018f)
                    lineTo(19.36f, 21.664f)
                    lineTo(20.4134f, 22.7318f)
                    lineTo(22.5492f, 20.625f)
                    lineTo(21.4958f, 19.5572f)
                    lineTo(15.8816f, 13.8659f)
                    lineTo(21.4958f, 8.17468f)
                    // close() joins the last point to the first. Here they already coincide, so
                    // the call only marks the contour as closed.
                    close()
                },
            ) {
                // Only the fill is painted: with a null stroke, no outline is drawn, and the
                // width, cap, join and miter settings do not change the output. DefaultFillType is
                // the nonzero winding rule.
                path(
                    fill = SolidColor(Color.Black),
                    stroke = null,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = Butt,
                    strokeLineJoin = Bevel,
                    strokeLineMiter = 1.0f,
                    pathFillType = DefaultFillType,
                ) {
                    // Each moveTo-to-close() run below is its own subpath. Most are four-corner
                    // shapes whose sides run at about 45 degrees; this one steps (+2.1357,
                    // +2.1068) and then (+2.1068, -2.1357).
                    moveTo(22.5492f, 7.10681f)
                    lineTo(24.6849f, 9.21362f)
                    lineTo(26.7917f, 7.07789f)
                    lineTo(24.656f, 4.97108f)
                    lineTo(22.5492f, 7.10681f)
                    close()
                    moveTo(21.4958f, 8.17468f)
                    lineTo(19.36f, 6.06787f)
                    verticalLineTo(6.06787f)
                    lineTo(21.4958f, 8.17468f)
                    close()
                    moveTo(20.4134f, 5f)
                    lineTo(22.5202f, 2.86427f)
                    lineTo(20.3845f, 0.757458f)
                    lineTo(18.2777f, 2.89319f)
                    lineTo(20.4134f, 5f)
                    close()
                    moveTo(19.36f, 6.06787f)
                    lineTo(21.4958f, 8.17468f)
                    lineTo(21.4958f, 8.17467f)
                    lineTo(19.36f, 6.06787f)
                    close()
                    // This diamond covers the middle, where the two bars overlap. Its corners lie
                    // about 2.14 units from the centre point (13.7746, 13.8659).
                    moveTo(13.7746f, 11.73f)
                    lineTo(11.6388f, 13.8368f)
                    lineTo(13.7746f, 16.0018f)
                    lineTo(15.9103f, 13.8368f)
                    lineTo(13.7746f, 11.73f)
                    close()
                    moveTo(8.18914f, 6.06787f)
                    lineTo(6.0534f, 8.17468f)
                    lineTo(6.05341f, 8.17468f)
                    lineTo(8.18914f, 6.06787f)
                    close()
                    moveTo(7.13573f, 5f)
                    lineTo(9.27146f, 2.89319f)
                    lineTo(7.16466f, 0.757458f)
                    lineTo(5.02892f, 2.86427f)
                    lineTo(7.13573f, 5f)
                    close()
                    moveTo(5f, 7.10681f)
                    lineTo(2.89319f, 4.97108f)
                    lineTo(0.757458f, 7.07789f)
                    lineTo(2.86427f, 9.21362f)
                    lineTo(5f, 7.10681f)
                    close()
                    moveTo(6.05341f, 8.17468f)
                    lineTo(3.91767f, 10.2815f)
                    lineTo(6.05341f, 8.17468f)
                    close()
                    moveTo(11.6676f, 13.8659f)
                    lineTo(13.8033f, 15.9727f)
                    lineTo(15.8816f, 13.8659f)
                    lineTo(13.8033f, 11.7591f)
                    lineTo(11.6676f, 13.8659f)
                    close()
                    moveTo(6.05341f, 19.5572f)
                    lineTo(3.91767f, 17.4503f)
                    lineTo(3.91767f, 17.4503f)
                    lineTo(6.05341f, 19.5572f)
                    close()
                    moveTo(5f, 20.625f)
                    lineTo(2.86427f, 18.5182f)
                    lineTo(0.757459f, 20.6539f)
                    lineTo(2.89319f, 22.7608f)
                    lineTo(5f, 20.625f)
                    close()
                    moveTo(7.13573f, 22.7318f)
                    lineTo(5.02892f, 24.8676f)
                    lineTo(7.16466f, 26.9744f)
                    lineTo(9.27147f, 24.8386f)
                    lineTo(7.13573f, 22.7318f)
                    close()
                    moveTo(8.18914f, 21.664f)
                    lineTo(6.05341f, 19.5572f)
                    lineTo(6.0534f, 19.5572f)
                    lineTo(8.18914f, 21.664f)
                    close()
                    moveTo(13.7746f, 16.0018f)
                    lineTo(15.9103f, 13.895f)
                    lineTo(13.7746f, 11.73f)
                    lineTo(11.6388f, 13.895f)
                    lineTo(13.7746f, 16.0018f)
                    close()
                    moveTo(19.36f, 21.664f)
                    lineTo(17.2243f, 23.7708f)
                    horizontalLineTo(17.2243f)
                    lineTo(19.36f, 21.664f)
                    close()
                    moveTo(20.4134f, 22.7318f)
                    lineTo(18.2777f, 24.8386f)
                    lineTo(20.3845f, 26.9744f)
                    lineTo(22.5202f, 24.8676f)
                    lineTo(20.4134f, 22.7318f)
                    close()
                    moveTo(22.5492f, 20.625f)
                    lineTo(24.656f, 22.7608f)
                    lineTo(26.7917f, 20.6539f)
                    lineTo(24.6849f, 18.5182f)
                    lineTo(22.5492f, 20.625f)
                    close()
                    moveTo(21.4958f, 19.5572f)
                    lineTo(19.36f, 21.664f)
                    horizontalLineTo(19.36f)
                    lineTo(21.4958f, 19.5572f)
                    close()
                    moveTo(15.8816f, 13.8659f)
                    lineTo(13.7459f, 11.7591f)
                    lineTo(11.6676f, 13.8659f)
                    lineTo(13.7459f, 15.9727f)
                    lineTo(15.8816f, 13.8659f)
                    close()
                    // This strip uses the short clip edge from (20.4134, 5) to (19.36, 6.06787) as
                    // one side and stretches about 6 units from it, out to (23.6315, 10.2815).
                    moveTo(20.4134f, 5f)
                    lineTo(19.36f, 6.06787f)
                    lineTo(23.6315f, 10.2815f)
                    lineTo(24.6849f, 9.21362f)
                    lineTo(20.4134f, 5f)
                    close()
                    moveTo(18.3066f, 7.13573f)
                    lineTo(20.4423f, 9.24254f)
                    lineTo(24.656f, 4.97108f)
                    lineTo(22.5202f, 2.86427f)
                    lineTo(18.3066f, 7.13573f)
                    close()
                    moveTo(21.4958f, 8.17467f)
                    lineTo(22.5492f, 7.10681f)
                    lineTo(18.2777f, 2.89319f)
                    lineTo(17.2243f, 3.96106f)
                    lineTo(21.4958f, 8.17467f)
                    close()
                    // This band follows the upper-right bar. Its edge from (15.9103, 13.8368) to
                    // (21.4958, 8.17468) nearly matches the clip's lower inner edge of that arm.
                    // Its side to (17.2243, 3.96106) spans about 6 units, more than the 3-unit
                    // bar, so the clip trims the band's far side.
                    moveTo(15.9103f, 13.8368f)
                    lineTo(21.4958f, 8.17468f)
                    lineTo(17.2243f, 3.96106f)
                    lineTo(11.6388f, 9.62317f)
                    lineTo(15.9103f, 13.8368f)
                    close()
                    // This is the mirror of the previous band across x = 13.7746, for the
                    // upper-left arm. For example, 21.4958 maps to 6.05341 and 17.2243 maps to
                    // 10.3249, since each pair sums to 27.5492.
                    moveTo(6.05341f, 8.17468f)
                    lineTo(11.6388f, 13.8368f)
                    lineTo(15.9103f, 9.62317f)
                    lineTo(10.3249f, 3.96106f)
                    lineTo(6.05341f, 8.17468f)
                    close()
                    moveTo(5f, 7.10681f)
                    lineTo(6.0534f, 8.17468f)
                    lineTo(10.3249f, 3.96106f)
                    lineTo(9.27146f, 2.89319f)
                    lineTo(5f, 7.10681f)
                    close()
                    moveTo(7.10681f, 9.24254f)
                    lineTo(9.24254f, 7.13573f)
                    lineTo(5.02892f, 2.86427f)
                    lineTo(2.89319f, 4.97108f)
                    lineTo(7.10681f, 9.24254f)
                    close()
                    moveTo(8.18914f, 6.06787f)
                    lineTo(7.13573f, 5f)
                    lineTo(2.86427f, 9.21362f)
                    lineTo(3.91767f, 10.2815f)
                    lineTo(8.18914f, 6.06787f)
                    close()
                    // This band lines the upper-left arm's inner edge, which runs from (13.8033,
                    // 11.7591) to (8.18914, 6.06787), and extends about 6 units across the arm
                    // toward (3.91767, 10.2815).
                    moveTo(13.8033f, 11.7591f)
                    lineTo(8.18914f, 6.06787f)
                    lineTo(3.91767f, 10.2815f)
                    lineTo(9.53184f, 15.9727f)
                    lineTo(13.8033f, 11.7591f)
                    close()
                    moveTo(8.18914f, 21.664f)
                    lineTo(13.8033f, 15.9727f)
                    lineTo(9.53184f, 11.7591f)
                    lineTo(3.91767f, 17.4503f)
                    lineTo(8.18914f, 21.664f)
                    close()
                    moveTo(7.13573f, 22.7318f)
                    lineTo(8.18914f, 21.664f)
                    lineTo(3.91767f, 17.4503f)
                    lineTo(2.86427f, 18.5182f)
                    lineTo(7.13573f, 22.7318f)
                    close()
                    moveTo(9.24254f, 20.5961f)
                    lineTo(7.10681f, 18.4893f)
                    lineTo(2.89319f, 22.7608f)
                    lineTo(5.02892f, 24.8676f)
                    lineTo(9.24254f, 20.5961f)
                    close()
                    moveTo(6.0534f, 19.5572f)
                    lineTo(5f, 20.625f)
                    lineTo(9.27147f, 24.8386f)
                    lineTo(10.3249f, 23.7708f)
                    lineTo(6.0534f, 19.5572f)
                    close()
                    // This lower-left band has its long edge from (11.6388, 13.895) to (6.05341,
                    // 19.5572), along that arm's inner side.
                    moveTo(11.6388f, 13.895f)
                    lineTo(6.05341f, 19.5572f)
                    lineTo(10.3249f, 23.7708f)
                    lineTo(15.9103f, 18.1087f)
                    lineTo(11.6388f, 13.895f)
                    close()
                    // This lower-right band mirrors the lower-left one about x = 13.7746: 11.6388
                    // maps to 15.9103, and 10.3249 maps to 17.2243.
                    moveTo(21.4958f, 19.5572f)
                    lineTo(15.9103f, 13.895f)
                    lineTo(11.6388f, 18.1087f)
                    lineTo(17.2243f, 23.7708f)
                    lineTo(21.4958f, 19.5572f)
                    close()
                    moveTo(22.5492f, 20.625f)
                    lineTo(21.4958f, 19.5572f)
                    lineTo(17.2243f, 23.7708f)
                    lineTo(18.2777f, 24.8386f)
                    lineTo(22.5492f, 20.625f)
                    close()
                    moveTo(20.4423f, 18.4893f)
                    lineTo(18.3066f, 20.5961f)
                    lineTo(22.5202f, 24.8676f)
                    lineTo(24.656f, 22.7608f)
                    lineTo(20.4423f, 18.4893f)
                    close()
                    moveTo(19.36f, 21.664f)
                    lineTo(20.4134f, 22.7318f)
                    lineTo(24.6849f, 18.5182f)
                    lineTo(23.6315f, 17.4503f)
                    lineTo(19.36f, 21.664f)
                    close()
                    // This band lines the lower-right arm's other inner side, from (13.7459,
                    // 15.9727) to (19.36, 21.664), and reaches out to (23.6315, 17.4503).
                    moveTo(13.7459f, 15.9727f)
                    lineTo(19.36f, 21.664f)
                    lineTo(23.6315f, 17.4503f)
                    lineTo(18.0173f, 11.7591f)
                    lineTo(13.7459f, 15.9727f)
                    close()
                    // This last band pairs with the first upper-right band. Its edge from (19.36,
                    // 6.06787) to (13.7459, 11.7591) nearly matches the clip edge that runs into
                    // the inner corner at (13.7746, 11.73).
                    moveTo(19.36f, 6.06787f)
                    lineTo(13.7459f, 11.7591f)
                    lineTo(18.0173f, 15.9727f)
                    lineTo(23.6315f, 10.2815f)
                    lineTo(19.36f, 6.06787f)
                    close()
                }
            }
        }.build()

        // This line is reached only on the first read and returns the vector just stored; later
        // reads take the early return at the top of the getter instead.
        return _close!!
    }

// Built lazily on first access and reused afterwards.
private var _close: ImageVector? = null
