/*
 * Picks and lazily builds the vector icons for a charging headband battery. headBandBattery splits
 * on isCharging. headBandChargeBattery runs a nullable percent through an ordered when chain to
 * one of ten QuantumIcons.BatteryCharge extension properties, or to headbandChargingBattery when
 * no branch matches. Each property builds its ImageVector on first read, stores it in its own
 * private top-level nullable var, and returns that stored instance on later reads. All ten icons
 * share an 18 by 18 viewport and stack three fill-only paths in the same order: a half-alpha white
 * outline, a colored level fill rising from the bottom that stays about half a unit clear of the
 * bolt, and a white lightning bolt.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@Suppress("ktlint:standard:property-naming")
private var _BatteryChargeStroke10: ImageVector? = null

@Suppress("ktlint:standard:property-naming")
private var _BatteryChargeStroke9: ImageVector? = null

@Suppress("ktlint:standard:property-naming")
private var _BatteryChargeStroke8: ImageVector? = null

@Suppress("ktlint:standard:property-naming")
private var _BatteryChargeStroke7: ImageVector? = null

@Suppress("ktlint:standard:property-naming")
private var _BatteryChargeStroke6: ImageVector? = null

@Suppress("ktlint:standard:property-naming")
private var _BatteryChargeStroke5: ImageVector? = null

@Suppress("ktlint:standard:property-naming")
private var _BatteryChargeStroke4: ImageVector? = null

@Suppress("ktlint:standard:property-naming")
private var _BatteryChargeStroke3: ImageVector? = null

@Suppress("ktlint:standard:property-naming")
private var _BatteryChargeStroke2: ImageVector? = null

/**
 * The slot for the lowest level. Every getter must read and write only its own slot, or two levels
 * would end up returning the same vector.
 */
@Suppress("ktlint:standard:property-naming")
private var _BatteryChargeStroke1: ImageVector? = null

@Composable
fun headBandBattery(
    percent: Int?,
    lowBattery: Int = 30,
    isCharging: Boolean = false,
): ImageVector =
    if (!isCharging) {
        // Non-charging case: calls headBandBattery with just percent and lowBattery, leaving
        // isCharging out. None of the BatteryCharge icons in this file are used on this path.
        headBandBattery(percent, lowBattery)
    } else {
        // Charging case: headBandChargeBattery makes every decision. lowBattery is forwarded so a
        // caller's own threshold reaches the split between BatteryCharge2 and BatteryCharge1.
        headBandChargeBattery(percent, lowBattery)
    }

/**
 * Maps a charge percentage to one charging icon by testing ranges from the top down and returning
 * the first match. Branch order is part of the rule: a value that fits two ranges gets the
 * earlier, higher icon. Each test has the form percent?.let { ... } == true. A null percent makes
 * the let yield null, and null == true is false, so null skips every range and lands in else.
 */
@Composable
fun headBandChargeBattery(
    percent: Int?,
    lowBattery: Int = 30,
): ImageVector =
    when {
        // Exactly 100 selects the full icon. Values of 101 or more match no later range either and
        // end in else, so percent 120 gets the headbandChargingBattery fallback, not
        // BatteryCharge10.
        percent?.let { it in 100..100 } == true -> {
            QuantumIcons.BatteryCharge10
        }

        // 90 through 99. The ..< operator excludes the upper bound, so the ten-wide bands from 30
        // to 99 never overlap. For example, 89 goes to BatteryCharge8 and 90 comes here.
        percent?.let { it in 90..<100 } == true -> {
            QuantumIcons.BatteryCharge9
        }

        percent?.let { it in 80..<90 } == true -> {
            QuantumIcons.BatteryCharge8
        }

        // The bands from 30 up are fixed in steps of ten and ignore lowBattery. Only the last two
        // branches read the threshold.
        percent?.let { it in 70..<80 } == true -> {
            QuantumIcons.BatteryCharge7
        }

        percent?.let { it in 60..<70 } == true -> {
            QuantumIcons.BatteryCharge6
        }

        percent?.let { it in 50..<60 } == true -> {
            QuantumIcons.BatteryCharge5
        }

        percent?.let { it in 40..<50 } == true -> {
            QuantumIcons.BatteryCharge4
        }

        // 30 through 39 always gets BatteryCharge3, because this branch is tested before the
        // threshold branches. With lowBattery 35, percent 33 lands here rather than in 0..35. So a
        // threshold of 30 or more changes only what values below 30 show.
        percent?.let { it in 30..<40 } == true -> {
            QuantumIcons.BatteryCharge3
        }

        // Band strictly between lowBattery and 30. With lowBattery 20 it covers 21 to 29. With the
        // default 30 it is 31..<30, an empty range, so BatteryCharge2 is never chosen and 0 to 29
        // fall through to BatteryCharge1. Any lowBattery of 29 or more empties it. With lowBattery
        // Int.MAX_VALUE, the + 1 overflows to Int.MIN_VALUE and the band then takes every negative
        // percent.
        percent?.let { it in (lowBattery + 1)..<30 } == true -> {
            QuantumIcons.BatteryCharge2
        }

        // Takes 0 up to and including lowBattery, minus whatever earlier branches already took.
        // With lowBattery 20, percent 20 is here and 21 is BatteryCharge2. A negative lowBattery
        // empties this range, and the previous band then starts at lowBattery + 1. So with
        // lowBattery -1, percent 0 goes to BatteryCharge2.
        percent?.let { it in 0..lowBattery } == true -> {
            QuantumIcons.BatteryCharge1
        }

        else -> {
            // Reached by null, by anything above 100, and by negative percents that no band
            // caught. Returns the generic charging glyph from headbandChargingBattery, colored
            // with the theme's fg1 and a fixed center color. This is the only branch that reads
            // QuantumTheme.colorScheme.
            headbandChargingBattery(
                color = QuantumTheme.colorScheme.fg1,
                centerColor = Color(0xff4b4b4b),
            )
        }
    }

/**
 * Lowest charging level, and the only level with its own fill color. The getter is a build-once
 * cache: the first read runs the builder and stores the result in _BatteryChargeStroke1. Every
 * later read returns that same instance without rebuilding any paths.
 */
val QuantumIcons.BatteryCharge1: ImageVector
    get() {
        if (_BatteryChargeStroke1 != null) {
            // The !! is needed because Kotlin cannot smart-cast a mutable top-level var after a
            // null check. It cannot throw here, since the check just passed and nothing ever
            // resets the slot to null.
            return _BatteryChargeStroke1!!
        }
        // An 18dp default size over an 18-unit viewport maps one path unit to one dp. Every
        // coordinate below is therefore also a dp offset when drawn at the default size.
        _BatteryChargeStroke1 =
            ImageVector
                .Builder(
                    name = "BatteryCharge1",
                    defaultWidth = 18.dp,
                    defaultHeight = 18.dp,
                    viewportWidth = 18f,
                    viewportHeight = 18f,
                ).apply {
                    // 电池轮廓
                    path(
                        fill = SolidColor(Color.White),
                        fillAlpha = 0.5f,
                        strokeAlpha = 0.5f,
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        // Outer contour of the battery body: a rounded rectangle from x 4.5 to
                        // 13.5 and y 3 to 16, with a corner radius of about 1.26 (5.76 minus 4.5).
                        // No stroke brush is set, so this path is painted by its half-alpha white
                        // fill alone. It runs clockwise on screen, starting at the top-right
                        // corner and going down the right side.
                        moveTo(12.368f, 3.007f)
                        curveTo(12.961f, 3.067f, 13.433f, 3.539f, 13.493f, 4.132f)
                        lineTo(13.5f, 4.261f)
                        verticalLineTo(14.740f)
                        lineTo(13.493f, 14.869f)
                        curveTo(13.433f, 15.462f, 12.961f, 15.933f, 12.368f, 15.993f)
                        lineTo(12.24f, 16.0f)
                        horizontalLineTo(5.76f)
                        curveTo(5.064f, 16.0f, 4.5f, 15.436f, 4.5f, 14.740f)
                        verticalLineTo(4.261f)
                        curveTo(4.5f, 3.565f, 5.064f, 3.0f, 5.76f, 3.0f)
                        horizontalLineTo(12.24f)
                        lineTo(12.368f, 3.007f)
                        close()
                        // Inner contour, inset 0.6 on each side (x 5.1 to 12.9, y about 3.6 to
                        // 15.4) and traced counter-clockwise. Under the default non-zero fill rule
                        // the opposite windings cancel inside it. So only a 0.6-wide wall is
                        // painted, and the interior stays clear for the level fill.
                        moveTo(5.76f, 3.601f)
                        curveTo(5.395f, 3.601f, 5.1f, 3.896f, 5.1f, 4.261f)
                        verticalLineTo(14.740f)
                        curveTo(5.1f, 15.104f, 5.396f, 15.4f, 5.76f, 15.4f)
                        horizontalLineTo(12.24f)
                        curveTo(12.604f, 15.4f, 12.899f, 15.104f, 12.899f, 14.740f)
                        verticalLineTo(4.261f)
                        curveTo(12.899f, 3.896f, 12.604f, 3.601f, 12.24f, 3.601f)
                        horizontalLineTo(5.76f)
                        close()
                        // Terminal cap: 4 units wide (x 7 to 11) and 1 unit tall, rounded only on
                        // its top corners with radius 0.818. It is a separate filled contour that
                        // ends at y 2.5, leaving a 0.5 gap above the body's top edge at y 3.
                        moveTo(10.182f, 1.5f)
                        curveTo(10.634f, 1.5f, 11f, 1.866f, 11f, 2.318f)
                        verticalLineTo(2.5f)
                        horizontalLineTo(7.0f)
                        verticalLineTo(2.318f)
                        curveTo(7.0f, 1.867f, 7.367f, 1.5f, 7.818f, 1.5f)
                        horizontalLineTo(10.182f)
                        close()
                    }

                    // 填充部分（1格）
                    path(
                        fill = SolidColor(Color(0xffff005c)),
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        // A single capsule 1 unit tall (y 14.019 to 15.019), running from x 5.5 to
                        // 12.5 with half-unit round ends. That leaves 0.4 of clearance inside the
                        // inner wall on each side. It stays below the bolt's lowest point at y
                        // 13.332, so unlike the taller levels it needs no cut-out around the bolt.
                        moveTo(12f, 15.019f)
                        lineTo(6f, 15.019f)
                        curveTo(5.724f, 15.019f, 5.5f, 14.795f, 5.5f, 14.519f)
                        curveTo(5.5f, 14.243f, 5.724f, 14.019f, 6f, 14.019f)
                        lineTo(12f, 14.019f)
                        curveTo(12.276f, 14.019f, 12.5f, 14.243f, 12.5f, 14.519f)
                        curveTo(12.5f, 14.795f, 12.276f, 15.019f, 12f, 15.019f)
                        close()
                    }

                    // 闪电图标
                    path(
                        fill = SolidColor(Color.White),
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        // White bolt, drawn last so it paints over the fill. Its top point is
                        // (9.667, 5.332) and its bottom point (8.333, 13.332), with horizontal
                        // steps at y 9.776 and 8.887 forming the zigzag. The same points appear in
                        // all ten icons.
                        moveTo(9.667f, 5.332f)
                        lineTo(7f, 9.776f)
                        horizontalLineTo(8.667f)
                        lineTo(8.333f, 13.332f)
                        lineTo(11f, 8.887f)
                        horizontalLineTo(9.333f)
                        lineTo(9.667f, 5.332f)
                        close()
                    }
                }.build()

        // Returns the instance stored just above; the reason for !! is the same as at the null
        // check.
        return _BatteryChargeStroke1!!
    }

/**
 * Second level, used only while percent is above lowBattery and below 30. Under the default
 * threshold of 30, headBandChargeBattery never returns it. Caching and outline match
 * BatteryCharge1; only the fill differs.
 */
val QuantumIcons.BatteryCharge2: ImageVector
    get() {
        // Same build-once check as BatteryCharge1, against this level's own slot.
        if (_BatteryChargeStroke2 != null) {
            return _BatteryChargeStroke2!!
        }
        _BatteryChargeStroke2 =
            ImageVector
                .Builder(
                    name = "BatteryCharge2",
                    defaultWidth = 18.dp,
                    defaultHeight = 18.dp,
                    viewportWidth = 18f,
                    viewportHeight = 18f,
                ).apply {
                    // 电池轮廓
                    path(
                        fill = SolidColor(Color.White),
                        fillAlpha = 0.5f,
                        strokeAlpha = 0.5f,
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        // Battery outline, with the same coordinates in every level. Any change to
                        // the body shape has to be repeated in all ten getters.
                        moveTo(12.368f, 3.007f)
                        curveTo(12.961f, 3.067f, 13.433f, 3.539f, 13.493f, 4.132f)
                        lineTo(13.5f, 4.261f)
                        verticalLineTo(14.740f)
                        lineTo(13.493f, 14.869f)
                        curveTo(13.433f, 15.462f, 12.961f, 15.933f, 12.368f, 15.993f)
                        lineTo(12.24f, 16.0f)
                        horizontalLineTo(5.76f)
                        curveTo(5.064f, 16.0f, 4.5f, 15.436f, 4.5f, 14.740f)
                        verticalLineTo(4.261f)
                        curveTo(4.5f, 3.565f, 5.064f, 3.0f, 5.76f, 3.0f)
                        horizontalLineTo(12.24f)
                        lineTo(12.368f, 3.007f)
                        close()
                        moveTo(5.76f, 3.601f)
                        curveTo(5.395f, 3.601f, 5.1f, 3.896f, 5.1f, 4.261f)
                        verticalLineTo(14.740f)
                        curveTo(5.1f, 15.104f, 5.396f, 15.4f, 5.76f, 15.4f)
                        horizontalLineTo(12.24f)
                        curveTo(12.604f, 15.4f, 12.899f, 15.104f, 12.899f, 14.740f)
                        verticalLineTo(4.261f)
                        curveTo(12.899f, 3.896f, 12.604f, 3.601f, 12.24f, 3.601f)
                        horizontalLineTo(5.76f)
                        close()
                        moveTo(10.182f, 1.5f)
                        curveTo(10.634f, 1.5f, 11f, 1.866f, 11f, 2.318f)
                        verticalLineTo(2.5f)
                        horizontalLineTo(7.0f)
                        verticalLineTo(2.318f)
                        curveTo(7.0f, 1.867f, 7.367f, 1.5f, 7.818f, 1.5f)
                        horizontalLineTo(10.182f)
                        close()
                    }

                    // 填充部分（2格，从底部向上）
                    path(
                        fill = SolidColor(Color(0xffffdd00)),
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        // Fill 3 units tall, from the bottom at 15.019 to a top edge at 12.019,
                        // with corners of radius 0.5. The contour starts inside a notch. One edge
                        // runs from (7.956, 12.019) down to (7.836, 13.301), about 0.5 left of and
                        // parallel to the bolt's lower-left stroke. The path then rounds under the
                        // bolt tip and climbs back to the top edge.
                        moveTo(7.836f, 13.301f)
                        curveTo(7.814f, 13.533f, 7.956f, 13.750f, 8.178f, 13.823f)
                        curveTo(8.399f, 13.896f, 8.642f, 13.804f, 8.762f, 13.604f)
                        // Worked slope check: this edge moves 0.951 right for 1.585 up, a ratio of
                        // 0.6. That matches the bolt stroke from (8.333, 13.332) to (11, 8.887),
                        // which moves 2.667 right for 4.445 up, so the gap keeps a constant width.
                        lineTo(9.713f, 12.019f)
                        horizontalLineTo(12f)
                        curveTo(12.276f, 12.019f, 12.5f, 12.243f, 12.5f, 12.519f)
                        verticalLineTo(14.519f)
                        curveTo(12.5f, 14.796f, 12.276f, 15.019f, 12f, 15.019f)
                        horizontalLineTo(6f)
                        curveTo(5.724f, 15.019f, 5.5f, 14.796f, 5.5f, 14.519f)
                        verticalLineTo(12.519f)
                        curveTo(5.5f, 12.243f, 5.724f, 12.019f, 6f, 12.019f)
                        horizontalLineTo(7.956f)
                        lineTo(7.836f, 13.301f)
                        close()
                    }

                    // 闪电图标
                    path(
                        fill = SolidColor(Color.White),
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        // Same bolt as every level. The fill notches in levels 2 to 10 are traced
                        // around these points, so moving the bolt means reshaping all of those
                        // notches too.
                        moveTo(9.667f, 5.332f)
                        lineTo(7f, 9.776f)
                        horizontalLineTo(8.667f)
                        lineTo(8.333f, 13.332f)
                        lineTo(11f, 8.887f)
                        horizontalLineTo(9.333f)
                        lineTo(9.667f, 5.332f)
                        close()
                    }
                }.build()

        return _BatteryChargeStroke2!!
    }

/**
 * Third level, returned for 30 to 39 percent. Because that branch comes before the threshold
 * branches, this is also what percent 30 gets under the default lowBattery.
 */
val QuantumIcons.BatteryCharge3: ImageVector
    get() {
        if (_BatteryChargeStroke3 != null) {
            return _BatteryChargeStroke3!!
        }
        _BatteryChargeStroke3 =
            ImageVector
                .Builder(
                    name = "BatteryCharge3",
                    defaultWidth = 18.dp,
                    defaultHeight = 18.dp,
                    viewportWidth = 18f,
                    viewportHeight = 18f,
                ).apply {
                    // 电池轮廓
                    path(
                        fill = SolidColor(Color.White),
                        fillAlpha = 0.5f,
                        strokeAlpha = 0.5f,
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        moveTo(12.368f, 3.007f)
                        curveTo(12.961f, 3.067f, 13.433f, 3.539f, 13.493f, 4.132f)
                        lineTo(13.5f, 4.261f)
                        verticalLineTo(14.740f)
                        lineTo(13.493f, 14.869f)
                        curveTo(13.433f, 15.462f, 12.961f, 15.933f, 12.368f, 15.993f)
                        lineTo(12.24f, 16.0f)
                        horizontalLineTo(5.76f)
                        curveTo(5.064f, 16.0f, 4.5f, 15.436f, 4.5f, 14.740f)
                        verticalLineTo(4.261f)
                        curveTo(4.5f, 3.565f, 5.064f, 3.0f, 5.76f, 3.0f)
                        horizontalLineTo(12.24f)
                        lineTo(12.368f, 3.007f)
                        close()
                        moveTo(5.76f, 3.601f)
                        curveTo(5.395f, 3.601f, 5.1f, 3.896f, 5.1f, 4.261f)
                        verticalLineTo(14.740f)
                        curveTo(5.1f, 15.104f, 5.396f, 15.4f, 5.76f, 15.4f)
                        horizontalLineTo(12.24f)
                        curveTo(12.604f, 15.4f, 12.899f, 15.104f, 12.899f, 14.740f)
                        verticalLineTo(4.261f)
                        curveTo(12.899f, 3.896f, 12.604f, 3.601f, 12.24f, 3.601f)
                        horizontalLineTo(5.76f)
                        close()
                        moveTo(10.182f, 1.5f)
                        curveTo(10.634f, 1.5f, 11f, 1.866f, 11f, 2.318f)
                        verticalLineTo(2.5f)
                        horizontalLineTo(7.0f)
                        verticalLineTo(2.318f)
                        curveTo(7.0f, 1.867f, 7.367f, 1.5f, 7.818f, 1.5f)
                        horizontalLineTo(10.182f)
                        close()
                    }

                    // 填充部分（从底部向上）
                    path(
                        fill = SolidColor(Color(0xffffdd00)),
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        // Fill 4 units tall, top edge at 11.019. The notch starts as in level 2,
                        // but its right side now climbs to (10.313, 11.019). The taller fill meets
                        // the bolt's lower-right stroke higher up, 0.6 further right for each
                        // extra unit of height.
                        moveTo(7.836f, 13.301f)
                        curveTo(7.814f, 13.533f, 7.956f, 13.750f, 8.178f, 13.823f)
                        curveTo(8.399f, 13.896f, 8.642f, 13.804f, 8.762f, 13.604f)
                        lineTo(10.313f, 11.019f)
                        horizontalLineTo(12.0f)
                        curveTo(12.276f, 11.019f, 12.5f, 11.243f, 12.5f, 11.519f)
                        verticalLineTo(14.519f)
                        curveTo(12.5f, 14.796f, 12.276f, 15.019f, 12.0f, 15.019f)
                        horizontalLineTo(6.0f)
                        curveTo(5.724f, 15.019f, 5.5f, 14.796f, 5.5f, 14.519f)
                        verticalLineTo(11.519f)
                        curveTo(5.5f, 11.243f, 5.724f, 11.019f, 6.0f, 11.019f)
                        // The notch's left side meets the top edge at x 8.05 instead of 7.956. The
                        // edge keeps the bolt's slope of about 0.094 across per unit up, so one
                        // more unit of height shifts it 0.094 to the right.
                        horizontalLineTo(8.05f)
                        lineTo(7.836f, 13.301f)
                        close()
                    }

                    // 闪电图标
                    path(
                        fill = SolidColor(Color.White),
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        moveTo(9.667f, 5.332f)
                        lineTo(7f, 9.776f)
                        horizontalLineTo(8.667f)
                        lineTo(8.333f, 13.332f)
                        lineTo(11f, 8.887f)
                        horizontalLineTo(9.333f)
                        lineTo(9.667f, 5.332f)
                        close()
                    }
                }.build()

        return _BatteryChargeStroke3!!
    }

/**
 * Fourth level, returned for 40 to 49 percent.
 */
val QuantumIcons.BatteryCharge4: ImageVector
    get() {
        if (_BatteryChargeStroke4 != null) {
            return _BatteryChargeStroke4!!
        }
        _BatteryChargeStroke4 =
            ImageVector
                .Builder(
                    name = "BatteryCharge4",
                    defaultWidth = 18.dp,
                    defaultHeight = 18.dp,
                    viewportWidth = 18f,
                    viewportHeight = 18f,
                ).apply {
                    // 电池轮廓
                    path(
                        fill = SolidColor(Color.White),
                        fillAlpha = 0.5f,
                        strokeAlpha = 0.5f,
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        moveTo(12.368f, 3.007f)
                        curveTo(12.961f, 3.067f, 13.433f, 3.539f, 13.493f, 4.132f)
                        lineTo(13.5f, 4.261f)
                        verticalLineTo(14.740f)
                        lineTo(13.493f, 14.869f)
                        curveTo(13.433f, 15.462f, 12.961f, 15.933f, 12.368f, 15.993f)
                        lineTo(12.24f, 16.0f)
                        horizontalLineTo(5.76f)
                        curveTo(5.064f, 16.0f, 4.5f, 15.436f, 4.5f, 14.740f)
                        verticalLineTo(4.261f)
                        curveTo(4.5f, 3.565f, 5.064f, 3.0f, 5.76f, 3.0f)
                        horizontalLineTo(12.24f)
                        lineTo(12.368f, 3.007f)
                        close()
                        moveTo(5.76f, 3.601f)
                        curveTo(5.395f, 3.601f, 5.1f, 3.896f, 5.1f, 4.261f)
                        verticalLineTo(14.740f)
                        curveTo(5.1f, 15.104f, 5.396f, 15.4f, 5.76f, 15.4f)
                        horizontalLineTo(12.24f)
                        curveTo(12.604f, 15.4f, 12.899f, 15.104f, 12.899f, 14.740f)
                        verticalLineTo(4.261f)
                        curveTo(12.899f, 3.896f, 12.604f, 3.601f, 12.24f, 3.601f)
                        horizontalLineTo(5.76f)
                        close()
                        moveTo(10.182f, 1.5f)
                        curveTo(10.634f, 1.5f, 11f, 1.866f, 11f, 2.318f)
                        verticalLineTo(2.5f)
                        horizontalLineTo(7.0f)
                        verticalLineTo(2.318f)
                        curveTo(7.0f, 1.867f, 7.367f, 1.5f, 7.818f, 1.5f)
                        horizontalLineTo(10.182f)
                        close()
                    }

                    // 填充部分（从底部向上）
                    path(
                        fill = SolidColor(Color(0xffffdd00)),
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        // Fill 5 units tall, top at 10.019. This is the first fill tall enough to
                        // reach the bolt's lower step at y 9.776. So the notch now also runs along
                        // y 10.292, about 0.5 below that step, from x 7.0 to 8.118, before
                        // dropping down the left stroke.
                        moveTo(6.564f, 10.038f)
                        curveTo(6.653f, 10.195f, 6.820f, 10.292f, 7.0f, 10.292f)
                        horizontalLineTo(8.118f)
                        lineTo(7.836f, 13.301f)
                        curveTo(7.814f, 13.533f, 7.956f, 13.750f, 8.178f, 13.823f)
                        curveTo(8.399f, 13.896f, 8.642f, 13.804f, 8.762f, 13.604f)
                        lineTo(10.913f, 10.019f)
                        horizontalLineTo(12.0f)
                        curveTo(12.276f, 10.019f, 12.5f, 10.243f, 12.5f, 10.519f)
                        verticalLineTo(14.519f)
                        curveTo(12.5f, 14.796f, 12.276f, 15.019f, 12.0f, 15.019f)
                        horizontalLineTo(6.0f)
                        curveTo(5.724f, 15.019f, 5.5f, 14.796f, 5.5f, 14.519f)
                        verticalLineTo(10.519f)
                        curveTo(5.5f, 10.243f, 5.724f, 10.019f, 6.0f, 10.019f)
                        // A short jog from x 6.556 up to the start point (6.564, 10.038) closes
                        // the contour where the notch's rounded corner meets the top edge.
                        horizontalLineTo(6.556f)
                        curveTo(6.559f, 10.026f, 6.561f, 10.032f, 6.564f, 10.038f)
                        close()
                    }

                    // 闪电图标
                    path(
                        fill = SolidColor(Color.White),
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        moveTo(9.667f, 5.332f)
                        lineTo(7f, 9.776f)
                        horizontalLineTo(8.667f)
                        lineTo(8.333f, 13.332f)
                        lineTo(11f, 8.887f)
                        horizontalLineTo(9.333f)
                        lineTo(9.667f, 5.332f)
                        close()
                    }
                }.build()

        return _BatteryChargeStroke4!!
    }

/**
 * Fifth level, returned for 50 to 59 percent. From this level on, the fill's bottom edge sits at
 * 15.0 rather than 15.019.
 */
val QuantumIcons.BatteryCharge5: ImageVector
    get() {
        if (_BatteryChargeStroke5 != null) {
            return _BatteryChargeStroke5!!
        }
        _BatteryChargeStroke5 =
            ImageVector
                .Builder(
                    name = "BatteryCharge5",
                    defaultWidth = 18.dp,
                    defaultHeight = 18.dp,
                    viewportWidth = 18f,
                    viewportHeight = 18f,
                ).apply {
                    // 电池轮廓
                    path(
                        fill = SolidColor(Color.White),
                        fillAlpha = 0.5f,
                        strokeAlpha = 0.5f,
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        moveTo(12.368f, 3.007f)
                        curveTo(12.961f, 3.067f, 13.433f, 3.539f, 13.493f, 4.132f)
                        lineTo(13.5f, 4.261f)
                        verticalLineTo(14.740f)
                        lineTo(13.493f, 14.869f)
                        curveTo(13.433f, 15.462f, 12.961f, 15.933f, 12.368f, 15.993f)
                        lineTo(12.24f, 16.0f)
                        horizontalLineTo(5.76f)
                        curveTo(5.064f, 16.0f, 4.5f, 15.436f, 4.5f, 14.740f)
                        verticalLineTo(4.261f)
                        curveTo(4.5f, 3.565f, 5.064f, 3.0f, 5.76f, 3.0f)
                        horizontalLineTo(12.24f)
                        lineTo(12.368f, 3.007f)
                        close()
                        moveTo(5.76f, 3.601f)
                        curveTo(5.395f, 3.601f, 5.1f, 3.896f, 5.1f, 4.261f)
                        verticalLineTo(14.740f)
                        curveTo(5.1f, 15.104f, 5.396f, 15.4f, 5.76f, 15.4f)
                        horizontalLineTo(12.24f)
                        curveTo(12.604f, 15.4f, 12.899f, 15.104f, 12.899f, 14.740f)
                        verticalLineTo(4.261f)
                        curveTo(12.899f, 3.896f, 12.604f, 3.601f, 12.24f, 3.601f)
                        horizontalLineTo(5.76f)
                        close()
                        moveTo(10.182f, 1.5f)
                        curveTo(10.634f, 1.5f, 11f, 1.866f, 11f, 2.318f)
                        verticalLineTo(2.5f)
                        horizontalLineTo(7.0f)
                        verticalLineTo(2.318f)
                        curveTo(7.0f, 1.867f, 7.367f, 1.5f, 7.818f, 1.5f)
                        horizontalLineTo(10.182f)
                        close()
                    }

                    // 填充部分（从底部向上）
                    path(
                        fill = SolidColor(Color(0xffffdd00)),
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        // Fill about 6 units tall, top at 8.980, which is just above the bolt's
                        // upper step at 8.887. The notch leaves the top edge at (6.893, 8.980) and
                        // follows the bolt's upper-left stroke at the same 0.6 slope. It then
                        // rounds the bolt's left corner at (7, 9.776) and wraps the whole lower
                        // half of the bolt.
                        moveTo(6.571f, 9.516f)
                        curveTo(6.479f, 9.670f, 6.476f, 9.862f, 6.564f, 10.019f)
                        curveTo(6.653f, 10.175f, 6.820f, 10.273f, 7.0f, 10.273f)
                        horizontalLineTo(8.118f)
                        lineTo(7.836f, 13.281f)
                        curveTo(7.814f, 13.514f, 7.956f, 13.731f, 8.178f, 13.804f)
                        curveTo(8.399f, 13.876f, 8.642f, 13.785f, 8.762f, 13.585f)
                        // On the right, the notch rises to (11.429, 9.141) and curves up to the
                        // top edge at x 11.489. The top edge is reached before the bolt's right
                        // corner at (11, 8.887) needs rounding.
                        lineTo(11.429f, 9.141f)
                        curveTo(11.459f, 9.091f, 11.478f, 9.036f, 11.489f, 8.980f)
                        horizontalLineTo(12.0f)
                        curveTo(12.276f, 8.980f, 12.5f, 9.204f, 12.5f, 9.480f)
                        verticalLineTo(14.5f)
                        curveTo(12.5f, 14.776f, 12.276f, 15.0f, 12.0f, 15.0f)
                        horizontalLineTo(6.0f)
                        curveTo(5.724f, 15.0f, 5.5f, 14.776f, 5.5f, 14.5f)
                        verticalLineTo(9.480f)
                        curveTo(5.5f, 9.204f, 5.724f, 8.980f, 6.0f, 8.980f)
                        horizontalLineTo(6.893f)
                        lineTo(6.571f, 9.516f)
                        close()
                    }

                    // 闪电图标
                    path(
                        fill = SolidColor(Color.White),
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        moveTo(9.667f, 5.332f)
                        lineTo(7f, 9.776f)
                        horizontalLineTo(8.667f)
                        lineTo(8.333f, 13.332f)
                        lineTo(11f, 8.887f)
                        horizontalLineTo(9.333f)
                        lineTo(9.667f, 5.332f)
                        close()
                    }
                }.build()

        return _BatteryChargeStroke5!!
    }

/**
 * Sixth level, returned for 60 to 69 percent. This level and all the levels above it share one
 * fill color.
 */
val QuantumIcons.BatteryCharge6: ImageVector
    get() {
        if (_BatteryChargeStroke6 != null) {
            return _BatteryChargeStroke6!!
        }
        _BatteryChargeStroke6 =
            ImageVector
                .Builder(
                    name = "BatteryCharge6",
                    defaultWidth = 18.dp,
                    defaultHeight = 18.dp,
                    viewportWidth = 18f,
                    viewportHeight = 18f,
                ).apply {
                    // 电池轮廓
                    path(
                        fill = SolidColor(Color.White),
                        fillAlpha = 0.5f,
                        strokeAlpha = 0.5f,
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        moveTo(12.368f, 3.007f)
                        curveTo(12.961f, 3.067f, 13.433f, 3.539f, 13.493f, 4.132f)
                        lineTo(13.5f, 4.261f)
                        verticalLineTo(14.740f)
                        lineTo(13.493f, 14.869f)
                        curveTo(13.433f, 15.462f, 12.961f, 15.933f, 12.368f, 15.993f)
                        lineTo(12.24f, 16.0f)
                        horizontalLineTo(5.76f)
                        curveTo(5.064f, 16.0f, 4.5f, 15.436f, 4.5f, 14.740f)
                        verticalLineTo(4.261f)
                        curveTo(4.5f, 3.565f, 5.064f, 3.0f, 5.76f, 3.0f)
                        horizontalLineTo(12.24f)
                        lineTo(12.368f, 3.007f)
                        close()
                        moveTo(5.76f, 3.601f)
                        curveTo(5.395f, 3.601f, 5.1f, 3.896f, 5.1f, 4.261f)
                        verticalLineTo(14.740f)
                        curveTo(5.1f, 15.104f, 5.396f, 15.4f, 5.76f, 15.4f)
                        horizontalLineTo(12.24f)
                        curveTo(12.604f, 15.4f, 12.899f, 15.104f, 12.899f, 14.740f)
                        verticalLineTo(4.261f)
                        curveTo(12.899f, 3.896f, 12.604f, 3.601f, 12.24f, 3.601f)
                        horizontalLineTo(5.76f)
                        close()
                        moveTo(10.182f, 1.5f)
                        curveTo(10.634f, 1.5f, 11f, 1.866f, 11f, 2.318f)
                        verticalLineTo(2.5f)
                        horizontalLineTo(7.0f)
                        verticalLineTo(2.318f)
                        curveTo(7.0f, 1.867f, 7.367f, 1.5f, 7.818f, 1.5f)
                        horizontalLineTo(10.182f)
                        close()
                    }

                    // 填充部分（从底部向上）
                    path(
                        fill = SolidColor(Color(0xff00f1c0)),
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        // Fill 7 units tall, top at 8.0, above both bolt steps. The notch now
                        // rounds the bolt's right corner as well, through the curve to (11,
                        // 8.384). It runs left along y 8.384, about 0.5 above the upper step at
                        // 8.887, back to x 9.882, and then climbs to the top edge.
                        moveTo(6.571f, 9.516f)
                        curveTo(6.479f, 9.670f, 6.476f, 9.862f, 6.564f, 10.019f)
                        curveTo(6.653f, 10.175f, 6.820f, 10.273f, 7.0f, 10.273f)
                        horizontalLineTo(8.118f)
                        lineTo(7.836f, 13.281f)
                        curveTo(7.814f, 13.514f, 7.956f, 13.731f, 8.178f, 13.804f)
                        curveTo(8.399f, 13.876f, 8.642f, 13.785f, 8.762f, 13.585f)
                        lineTo(11.429f, 9.141f)
                        curveTo(11.521f, 8.986f, 11.524f, 8.794f, 11.436f, 8.638f)
                        curveTo(11.347f, 8.481f, 11.180f, 8.384f, 11.0f, 8.384f)
                        horizontalLineTo(9.882f)
                        // The climb follows the bolt's upper-right stroke at 0.094 across per
                        // unit. Rising 0.384 from y 8.384 to 8.0 moves x from 9.882 to about
                        // 9.918.
                        lineTo(9.918f, 8.0f)
                        horizontalLineTo(12.0f)
                        curveTo(12.276f, 8.0f, 12.5f, 8.224f, 12.5f, 8.5f)
                        verticalLineTo(14.5f)
                        curveTo(12.5f, 14.776f, 12.276f, 15.0f, 12.0f, 15.0f)
                        horizontalLineTo(6.0f)
                        curveTo(5.724f, 15.0f, 5.5f, 14.776f, 5.5f, 14.5f)
                        verticalLineTo(8.5f)
                        curveTo(5.5f, 8.224f, 5.724f, 8.0f, 6.0f, 8.0f)
                        // The top edge ends at x 7.48, where the upper-left notch edge begins.
                        // Going down at 0.6 across per unit, the 1.516 drop from y 8.0 to 9.516
                        // moves x 0.909 to the left, landing on 6.571.
                        horizontalLineTo(7.48f)
                        lineTo(6.571f, 9.516f)
                        close()
                    }

                    // 闪电图标
                    path(
                        fill = SolidColor(Color.White),
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        moveTo(9.667f, 5.332f)
                        lineTo(7f, 9.776f)
                        horizontalLineTo(8.667f)
                        lineTo(8.333f, 13.332f)
                        lineTo(11f, 8.887f)
                        horizontalLineTo(9.333f)
                        lineTo(9.667f, 5.332f)
                        close()
                    }
                }.build()

        return _BatteryChargeStroke6!!
    }

/**
 * Seventh level, returned for 70 to 79 percent.
 */
val QuantumIcons.BatteryCharge7: ImageVector
    get() {
        if (_BatteryChargeStroke7 != null) {
            return _BatteryChargeStroke7!!
        }
        _BatteryChargeStroke7 =
            ImageVector
                .Builder(
                    name = "BatteryCharge7",
                    defaultWidth = 18.dp,
                    defaultHeight = 18.dp,
                    viewportWidth = 18f,
                    viewportHeight = 18f,
                ).apply {
                    // 电池轮廓
                    path(
                        fill = SolidColor(Color.White),
                        fillAlpha = 0.5f,
                        strokeAlpha = 0.5f,
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        moveTo(12.368f, 3.007f)
                        curveTo(12.961f, 3.067f, 13.433f, 3.539f, 13.493f, 4.132f)
                        lineTo(13.5f, 4.261f)
                        verticalLineTo(14.740f)
                        lineTo(13.493f, 14.869f)
                        curveTo(13.433f, 15.462f, 12.961f, 15.933f, 12.368f, 15.993f)
                        lineTo(12.24f, 16.0f)
                        horizontalLineTo(5.76f)
                        curveTo(5.064f, 16.0f, 4.5f, 15.436f, 4.5f, 14.740f)
                        verticalLineTo(4.261f)
                        curveTo(4.5f, 3.565f, 5.064f, 3.0f, 5.76f, 3.0f)
                        horizontalLineTo(12.24f)
                        lineTo(12.368f, 3.007f)
                        close()
                        moveTo(5.76f, 3.601f)
                        curveTo(5.395f, 3.601f, 5.1f, 3.896f, 5.1f, 4.261f)
                        verticalLineTo(14.740f)
                        curveTo(5.1f, 15.104f, 5.396f, 15.4f, 5.76f, 15.4f)
                        horizontalLineTo(12.24f)
                        curveTo(12.604f, 15.4f, 12.899f, 15.104f, 12.899f, 14.740f)
                        verticalLineTo(4.261f)
                        curveTo(12.899f, 3.896f, 12.604f, 3.601f, 12.24f, 3.601f)
                        horizontalLineTo(5.76f)
                        close()
                        moveTo(10.182f, 1.5f)
                        curveTo(10.634f, 1.5f, 11f, 1.866f, 11f, 2.318f)
                        verticalLineTo(2.5f)
                        horizontalLineTo(7.0f)
                        verticalLineTo(2.318f)
                        curveTo(7.0f, 1.867f, 7.367f, 1.5f, 7.818f, 1.5f)
                        horizontalLineTo(10.182f)
                        close()
                    }

                    // 填充部分（从底部向上）
                    path(
                        fill = SolidColor(Color(0xff00f1c0)),
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        // Fill 8 units tall, top at 7.0. The notch path matches BatteryCharge6 up
                        // to (9.882, 8.384). Only the points where its two upper edges meet the
                        // higher top edge move.
                        moveTo(6.571f, 9.516f)
                        curveTo(6.479f, 9.670f, 6.476f, 9.862f, 6.564f, 10.019f)
                        curveTo(6.653f, 10.175f, 6.820f, 10.273f, 7.0f, 10.273f)
                        horizontalLineTo(8.118f)
                        lineTo(7.836f, 13.281f)
                        curveTo(7.814f, 13.514f, 7.956f, 13.731f, 8.178f, 13.804f)
                        curveTo(8.399f, 13.876f, 8.642f, 13.785f, 8.762f, 13.585f)
                        lineTo(11.429f, 9.141f)
                        curveTo(11.521f, 8.986f, 11.524f, 8.794f, 11.436f, 8.638f)
                        curveTo(11.347f, 8.481f, 11.180f, 8.384f, 11.0f, 8.384f)
                        horizontalLineTo(9.882f)
                        // One more unit of rise moves this edge 0.094 to the right: 9.918 at y 8
                        // becomes 10.012 at y 7.
                        lineTo(10.012f, 7.0f)
                        horizontalLineTo(12.0f)
                        curveTo(12.276f, 7.0f, 12.5f, 7.224f, 12.5f, 7.5f)
                        verticalLineTo(14.5f)
                        curveTo(12.5f, 14.776f, 12.276f, 15.0f, 12.0f, 15.0f)
                        horizontalLineTo(6.0f)
                        curveTo(5.724f, 15.0f, 5.5f, 14.776f, 5.5f, 14.5f)
                        verticalLineTo(7.5f)
                        curveTo(5.5f, 7.224f, 5.724f, 7.0f, 6.0f, 7.0f)
                        // The left notch edge, at 0.6 per unit, moves 0.6 to the right: 7.48 at y
                        // 8 becomes about 8.081 at y 7.
                        horizontalLineTo(8.081f)
                        lineTo(6.571f, 9.516f)
                        close()
                    }

                    // 闪电图标
                    path(
                        fill = SolidColor(Color.White),
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        moveTo(9.667f, 5.332f)
                        lineTo(7f, 9.776f)
                        horizontalLineTo(8.667f)
                        lineTo(8.333f, 13.332f)
                        lineTo(11f, 8.887f)
                        horizontalLineTo(9.333f)
                        lineTo(9.667f, 5.332f)
                        close()
                    }
                }.build()

        return _BatteryChargeStroke7!!
    }

/**
 * Eighth level, returned for 80 to 89 percent. It has the same structure as levels six and seven,
 * with the top edge one unit higher again.
 */
val QuantumIcons.BatteryCharge8: ImageVector
    get() {
        if (_BatteryChargeStroke8 != null) {
            return _BatteryChargeStroke8!!
        }
        _BatteryChargeStroke8 =
            ImageVector
                .Builder(
                    name = "BatteryCharg8",
                    defaultWidth = 18.dp,
                    defaultHeight = 18.dp,
                    viewportWidth = 18f,
                    viewportHeight = 18f,
                ).apply {
                    // 电池轮廓
                    path(
                        fill = SolidColor(Color.White),
                        fillAlpha = 0.5f,
                        strokeAlpha = 0.5f,
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        moveTo(12.368f, 3.007f)
                        curveTo(12.961f, 3.067f, 13.433f, 3.539f, 13.493f, 4.132f)
                        lineTo(13.5f, 4.261f)
                        verticalLineTo(14.740f)
                        lineTo(13.493f, 14.869f)
                        curveTo(13.433f, 15.462f, 12.961f, 15.933f, 12.368f, 15.993f)
                        lineTo(12.24f, 16.0f)
                        horizontalLineTo(5.76f)
                        curveTo(5.064f, 16.0f, 4.5f, 15.436f, 4.5f, 14.740f)
                        verticalLineTo(4.261f)
                        curveTo(4.5f, 3.565f, 5.064f, 3.0f, 5.76f, 3.0f)
                        horizontalLineTo(12.24f)
                        lineTo(12.368f, 3.007f)
                        close()
                        moveTo(5.76f, 3.601f)
                        curveTo(5.395f, 3.601f, 5.1f, 3.896f, 5.1f, 4.261f)
                        verticalLineTo(14.740f)
                        curveTo(5.1f, 15.104f, 5.396f, 15.4f, 5.76f, 15.4f)
                        horizontalLineTo(12.24f)
                        curveTo(12.604f, 15.4f, 12.899f, 15.104f, 12.899f, 14.740f)
                        verticalLineTo(4.261f)
                        curveTo(12.899f, 3.896f, 12.604f, 3.601f, 12.24f, 3.601f)
                        horizontalLineTo(5.76f)
                        close()
                        moveTo(10.182f, 1.5f)
                        curveTo(10.634f, 1.5f, 11f, 1.866f, 11f, 2.318f)
                        verticalLineTo(2.5f)
                        horizontalLineTo(7.0f)
                        verticalLineTo(2.318f)
                        curveTo(7.0f, 1.867f, 7.367f, 1.5f, 7.818f, 1.5f)
                        horizontalLineTo(10.182f)
                        close()
                    }

                    // 填充部分（从底部向上）
                    path(
                        fill = SolidColor(Color(0xff00f1c0)),
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        moveTo(6.571f, 9.516f)
                        curveTo(6.479f, 9.670f, 6.476f, 9.862f, 6.564f, 10.019f)
                        curveTo(6.653f, 10.175f, 6.820f, 10.273f, 7.0f, 10.273f)
                        horizontalLineTo(8.118f)
                        lineTo(7.836f, 13.281f)
                        curveTo(7.814f, 13.514f, 7.956f, 13.731f, 8.178f, 13.804f)
                        curveTo(8.399f, 13.876f, 8.642f, 13.785f, 8.762f, 13.585f)
                        lineTo(11.429f, 9.141f)
                        curveTo(11.521f, 8.986f, 11.524f, 8.794f, 11.436f, 8.638f)
                        curveTo(11.347f, 8.481f, 11.180f, 8.384f, 11.0f, 8.384f)
                        horizontalLineTo(9.882f)
                        // With the top at 6.0, the right notch edge reaches x 10.106 (10.012 plus
                        // 0.094). The left edge, closing the top line below, reaches 8.681 (8.081
                        // plus 0.6).
                        lineTo(10.106f, 6.0f)
                        horizontalLineTo(12.0f)
                        curveTo(12.276f, 6.0f, 12.5f, 6.224f, 12.5f, 6.5f)
                        verticalLineTo(14.5f)
                        curveTo(12.5f, 14.776f, 12.276f, 15.0f, 12.0f, 15.0f)
                        horizontalLineTo(6.0f)
                        curveTo(5.724f, 15.0f, 5.5f, 14.776f, 5.5f, 14.5f)
                        verticalLineTo(6.5f)
                        curveTo(5.5f, 6.224f, 5.724f, 6.0f, 6.0f, 6.0f)
                        horizontalLineTo(8.681f)
                        lineTo(6.571f, 9.516f)
                        close()
                    }

                    // 闪电图标
                    path(
                        fill = SolidColor(Color.White),
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        moveTo(9.667f, 5.332f)
                        lineTo(7f, 9.776f)
                        horizontalLineTo(8.667f)
                        lineTo(8.333f, 13.332f)
                        lineTo(11f, 8.887f)
                        horizontalLineTo(9.333f)
                        lineTo(9.667f, 5.332f)
                        close()
                    }
                }.build()

        return _BatteryChargeStroke8!!
    }

/**
 * Ninth level, returned for 90 to 99 percent.
 */
val QuantumIcons.BatteryCharge9: ImageVector
    get() {
        if (_BatteryChargeStroke9 != null) {
            return _BatteryChargeStroke9!!
        }
        _BatteryChargeStroke9 =
            ImageVector
                .Builder(
                    name = "BatteryCharge9",
                    defaultWidth = 18.dp,
                    defaultHeight = 18.dp,
                    viewportWidth = 18f,
                    viewportHeight = 18f,
                ).apply {
                    // 电池轮廓
                    path(
                        fill = SolidColor(Color.White),
                        fillAlpha = 0.5f,
                        strokeAlpha = 0.5f,
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        moveTo(12.368f, 3.007f)
                        curveTo(12.961f, 3.067f, 13.433f, 3.539f, 13.493f, 4.132f)
                        lineTo(13.5f, 4.261f)
                        verticalLineTo(14.740f)
                        lineTo(13.493f, 14.869f)
                        curveTo(13.433f, 15.462f, 12.961f, 15.933f, 12.368f, 15.993f)
                        lineTo(12.24f, 16.0f)
                        horizontalLineTo(5.76f)
                        curveTo(5.064f, 16.0f, 4.5f, 15.436f, 4.5f, 14.740f)
                        verticalLineTo(4.261f)
                        curveTo(4.5f, 3.565f, 5.064f, 3.0f, 5.76f, 3.0f)
                        horizontalLineTo(12.24f)
                        lineTo(12.368f, 3.007f)
                        close()
                        moveTo(5.76f, 3.601f)
                        curveTo(5.395f, 3.601f, 5.1f, 3.896f, 5.1f, 4.261f)
                        verticalLineTo(14.740f)
                        curveTo(5.1f, 15.104f, 5.396f, 15.4f, 5.76f, 15.4f)
                        horizontalLineTo(12.24f)
                        curveTo(12.604f, 15.4f, 12.899f, 15.104f, 12.899f, 14.740f)
                        verticalLineTo(4.261f)
                        curveTo(12.899f, 3.896f, 12.604f, 3.601f, 12.24f, 3.601f)
                        horizontalLineTo(5.76f)
                        close()
                        moveTo(10.182f, 1.5f)
                        curveTo(10.634f, 1.5f, 11f, 1.866f, 11f, 2.318f)
                        verticalLineTo(2.5f)
                        horizontalLineTo(7.0f)
                        verticalLineTo(2.318f)
                        curveTo(7.0f, 1.867f, 7.367f, 1.5f, 7.818f, 1.5f)
                        horizontalLineTo(10.182f)
                        close()
                    }

                    // 填充部分（从底部向上）
                    path(
                        fill = SolidColor(Color(0xff00f1c0)),
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        // Fill about 10 units tall, top at 5.004, which is above the bolt's top
                        // point at 5.332. The gap around the bolt's top would therefore cross the
                        // top edge. So the notch opens through it between x 9.290 and 10.042,
                        // leaving one U-shaped contour around the whole bolt.
                        moveTo(9.290f, 5.004f)
                        curveTo(9.271f, 5.026f, 9.254f, 5.050f, 9.238f, 5.075f)
                        lineTo(6.571f, 9.520f)
                        curveTo(6.479f, 9.674f, 6.476f, 9.866f, 6.564f, 10.023f)
                        curveTo(6.653f, 10.179f, 6.820f, 10.276f, 7.0f, 10.276f)
                        horizontalLineTo(8.118f)
                        lineTo(7.836f, 13.285f)
                        curveTo(7.814f, 13.517f, 7.956f, 13.735f, 8.178f, 13.808f)
                        curveTo(8.399f, 13.880f, 8.642f, 13.789f, 8.762f, 13.589f)
                        lineTo(11.429f, 9.145f)
                        curveTo(11.521f, 8.990f, 11.524f, 8.798f, 11.436f, 8.642f)
                        curveTo(11.347f, 8.485f, 11.180f, 8.388f, 11.0f, 8.388f)
                        horizontalLineTo(9.882f)
                        // The upper-right gap edge keeps its 0.094 slope past y 8 up to (10.164,
                        // 5.379). It then curves to meet the top edge at x 10.042, the right end
                        // of the opening.
                        lineTo(10.164f, 5.379f)
                        curveTo(10.177f, 5.239f, 10.130f, 5.105f, 10.042f, 5.004f)
                        horizontalLineTo(12f)
                        curveTo(12.276f, 5.004f, 12.5f, 5.228f, 12.5f, 5.504f)
                        verticalLineTo(14.5f)
                        curveTo(12.5f, 14.776f, 12.276f, 15.0f, 12.0f, 15.0f)
                        horizontalLineTo(6.0f)
                        curveTo(5.724f, 15.0f, 5.5f, 14.776f, 5.5f, 14.5f)
                        verticalLineTo(5.504f)
                        curveTo(5.5f, 5.228f, 5.724f, 5.004f, 6.0f, 5.004f)
                        horizontalLineTo(9.290f)
                        close()
                    }

                    // 闪电图标
                    path(
                        fill = SolidColor(Color.White),
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        moveTo(9.667f, 5.332f)
                        lineTo(7f, 9.776f)
                        horizontalLineTo(8.667f)
                        lineTo(8.333f, 13.332f)
                        lineTo(11f, 8.887f)
                        horizontalLineTo(9.333f)
                        lineTo(9.667f, 5.332f)
                        close()
                    }
                }.build()

        return _BatteryChargeStroke9!!
    }

/**
 * Full icon, returned only for exactly 100 percent. Unlike the other nine, it is declared
 * internal, so code outside this module cannot read it directly. headBandChargeBattery, which is
 * public, still returns it.
 */
internal val QuantumIcons.BatteryCharge10: ImageVector
    get() {
        // Same build-once check as the lower levels, against the _BatteryChargeStroke10 slot.
        if (_BatteryChargeStroke10 != null) {
            return _BatteryChargeStroke10!!
        }
        _BatteryChargeStroke10 =
            ImageVector
                .Builder(
                    name = "BatteryCharge10",
                    defaultWidth = 18.dp,
                    defaultHeight = 18.dp,
                    viewportWidth = 18f,
                    viewportHeight = 18f,
                ).apply {
                    // 电池轮廓
                    path(
                        fill = SolidColor(Color.White),
                        fillAlpha = 0.5f,
                        strokeAlpha = 0.5f,
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        moveTo(12.368f, 3.007f)
                        curveTo(12.961f, 3.067f, 13.433f, 3.539f, 13.493f, 4.132f)
                        lineTo(13.5f, 4.261f)
                        verticalLineTo(14.740f)
                        lineTo(13.493f, 14.869f)
                        curveTo(13.433f, 15.462f, 12.961f, 15.933f, 12.368f, 15.993f)
                        lineTo(12.24f, 16.0f)
                        horizontalLineTo(5.76f)
                        curveTo(5.064f, 16.0f, 4.5f, 15.436f, 4.5f, 14.740f)
                        verticalLineTo(4.261f)
                        curveTo(4.5f, 3.565f, 5.064f, 3.0f, 5.76f, 3.0f)
                        horizontalLineTo(12.24f)
                        lineTo(12.368f, 3.007f)
                        close()
                        moveTo(5.76f, 3.601f)
                        curveTo(5.395f, 3.601f, 5.1f, 3.896f, 5.1f, 4.261f)
                        verticalLineTo(14.740f)
                        curveTo(5.1f, 15.104f, 5.396f, 15.4f, 5.76f, 15.4f)
                        horizontalLineTo(12.24f)
                        curveTo(12.604f, 15.4f, 12.899f, 15.104f, 12.899f, 14.740f)
                        verticalLineTo(4.261f)
                        curveTo(12.899f, 3.896f, 12.604f, 3.601f, 12.24f, 3.601f)
                        horizontalLineTo(5.76f)
                        close()
                        moveTo(10.182f, 1.5f)
                        curveTo(10.634f, 1.5f, 11f, 1.866f, 11f, 2.318f)
                        verticalLineTo(2.5f)
                        horizontalLineTo(7.0f)
                        verticalLineTo(2.318f)
                        curveTo(7.0f, 1.867f, 7.367f, 1.5f, 7.818f, 1.5f)
                        horizontalLineTo(10.182f)
                        close()
                    }

                    // 填充部分（完全填充，从底部到顶部全部填满）
                    path(
                        fill = SolidColor(Color(0xff00f1c0)),
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        // The fill has two contours. The first is the whole inner area from y 4.0
                        // to 15.0 (11 units tall, corners of 0.5), traced clockwise on screen.
                        moveTo(12.0f, 4.0f)
                        curveTo(12.276f, 4.0f, 12.5f, 4.224f, 12.5f, 4.5f)
                        verticalLineTo(14.5f)
                        curveTo(12.5f, 14.776f, 12.276f, 15.0f, 12.0f, 15.0f)
                        horizontalLineTo(6.0f)
                        curveTo(5.724f, 15.0f, 5.5f, 14.776f, 5.5f, 14.5f)
                        verticalLineTo(4.5f)
                        curveTo(5.5f, 4.224f, 5.724f, 4.0f, 6.0f, 4.0f)
                        horizontalLineTo(12.0f)
                        close()
                        // The second contour is the bolt-shaped gap, traced the opposite way: from
                        // the rounded top, down the left side, around the tip and up the right
                        // side. Under the default non-zero rule the opposite winding leaves the
                        // gap unpainted. So this closed hole takes the place of the open notch
                        // used in BatteryCharge9.
                        moveTo(9.822f, 4.856f)
                        curveTo(9.601f, 4.784f, 9.358f, 4.875f, 9.238f, 5.075f)
                        lineTo(6.571f, 9.52f)
                        curveTo(6.479f, 9.674f, 6.476f, 9.866f, 6.564f, 10.023f)
                        curveTo(6.653f, 10.179f, 6.820f, 10.276f, 7.0f, 10.276f)
                        horizontalLineTo(8.118f)
                        lineTo(7.836f, 13.285f)
                        curveTo(7.814f, 13.517f, 7.956f, 13.735f, 8.178f, 13.808f)
                        curveTo(8.399f, 13.880f, 8.642f, 13.789f, 8.762f, 13.589f)
                        lineTo(11.429f, 9.145f)
                        curveTo(11.521f, 8.990f, 11.524f, 8.798f, 11.436f, 8.642f)
                        curveTo(11.347f, 8.485f, 11.180f, 8.388f, 11.0f, 8.388f)
                        horizontalLineTo(9.882f)
                        lineTo(10.164f, 5.379f)
                        curveTo(10.186f, 5.146f, 10.044f, 4.929f, 9.822f, 4.856f)
                        close()
                    }

                    // 闪电图标
                    path(
                        fill = SolidColor(Color.White),
                        strokeLineCap = DefaultStrokeLineCap,
                        strokeLineJoin = DefaultStrokeLineJoin,
                        pathFillType = DefaultFillType,
                    ) {
                        // The bolt is drawn inside the hole cut above. The hole is about 0.5 wider
                        // than the bolt on each side, so whatever lies behind the icon shows as a
                        // thin border around it.
                        moveTo(9.667f, 5.332f)
                        lineTo(7f, 9.776f)
                        horizontalLineTo(8.667f)
                        lineTo(8.333f, 13.332f)
                        lineTo(11f, 8.887f)
                        horizontalLineTo(9.333f)
                        lineTo(9.667f, 5.332f)
                        close()
                    }
                }.build()

        // Returns the cached full icon; !! holds for the same reason as at the null check.
        return _BatteryChargeStroke10!!
    }

/**
 * Preview that renders 21 charging icons side by side, each followed by a label. Icon is given
 * tint Color.Unspecified, so it draws the vector's own colors instead of tinting everything with
 * the content color.
 */
@Preview(showBackground = true)
@Composable
private fun VectorPreview() {
    // Rendered inside QuantumTheme, the same theme whose colorScheme the charging fallback reads.
    QuantumTheme {
        Row(
            modifier = Modifier,
        ) {
            // i runs from 0 to 20 inclusive and is multiplied by 5, so the row covers 0 to 100
            // percent in 21 steps. With the default lowBattery of 30, labels 0 to 5 show
            // BatteryCharge1, label 6 (30 percent) shows BatteryCharge3, and label 20 shows
            // BatteryCharge10. No null, negative or above-100 value occurs, so the fallback glyph
            // never appears.
            for (i in 0..20) {
                Icon(
                    imageVector = headBandBattery(i * 5, isCharging = true),
                    contentDescription = null,
                    tint = Color.Unspecified,
                )
                // The label is the loop index, not the percentage: the icon under label 9 is the
                // one for 45 percent.
                Text(i.toString())
            }
        }
    }
}
