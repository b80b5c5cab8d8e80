/*
 * Supplies the battery-level icons for a headband. headBandBattery turns a charge percentage into
 * one of ten vector icons. It falls back to headbandLowBattery, called with the theme's fg1 color
 * for both arguments, when no range matches. Each icon draws, in an 18×18 viewport, a
 * half-transparent battery outline and a solid rounded bar whose top edge rises with the level.
 * Each getter checks its own private nullable field first, builds the ImageVector only on the
 * first read and stores it, so later reads get that same instance. A preview renders one level on
 * the theme background.
 */
package com.galrifen.jbl.core.designsystem.icon

import androidx.compose.foundation.background
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

// Maps a charge percentage to its battery icon; anything outside 0..100 falls back to the low-battery icon.
@Composable
fun headBandBattery(percent : Int?,lowBattery : Int = 30): ImageVector {
    // Branches are tested top to bottom and the first match wins. The fixed decade ranges
    // therefore take precedence over the two ranges that depend on lowBattery. With lowBattery 10,
    // values 11..29 give batteryStatus2 and 0..10 give batteryStatus1. With the default 30, the
    // range 31 until 30 is empty and 30 is already taken by 30 until 40, so 0..29 all give
    // batteryStatus1. A negative lowBattery such as -1 makes 0..29 give batteryStatus2 and leaves
    // batteryStatus1 unreachable.
    return when (percent){
        // Exactly 100 needs its own branch because the next range, 90 until 100, excludes its
        // upper end. Worked: 47 matches 40 until 50 and yields batteryStatus4, whose bar is 5
        // units tall; 99 yields batteryStatus9.
        100->QuantumIcons.batteryStatus10
        in 90 until 100->QuantumIcons.batteryStatus9
        in 80 until 90->QuantumIcons.batteryStatus8
        in 70 until 80->QuantumIcons.batteryStatus7
        in 60 until 70->QuantumIcons.batteryStatus6
        in 50 until 60->QuantumIcons.batteryStatus5
        in 40 until 50->QuantumIcons.batteryStatus4
        in 30 until 40->QuantumIcons.batteryStatus3
        in (lowBattery+1) until 30->QuantumIcons.batteryStatus2
        in 0..lowBattery->QuantumIcons.batteryStatus1
        else-> {
            // Reached for null and for any value no branch above covers. With the default
            // lowBattery, that is every value below 0 or above 100. A negative lowBattery extends
            // the batteryStatus2 range below zero; for example, -10 makes -9..29 match it. A
            // lowBattery above 100 stretches 0..lowBattery past 100. This is the only branch that
            // reads QuantumTheme.colorScheme.
            headbandLowBattery(
                QuantumTheme.colorScheme.fg1,
                QuantumTheme.colorScheme.fg1
            )
        }
    }
}

/**
 * One cache per level, each null until its getter first runs. Each getter writes only its own
 * field and nothing here clears it, so a built vector is kept and shared by every later caller.
 */
private var _BatteryStatus10: ImageVector? = null
private var _BatteryStatus1 : ImageVector? = null
private var _BatteryStatus2 : ImageVector? = null
private var _BatteryStatus3 : ImageVector? = null
private var _BatteryStatus4 : ImageVector? = null
private var _BatteryStatus5 : ImageVector? = null
private var _BatteryStatus6 : ImageVector? = null
private var _BatteryStatus7: ImageVector? = null
private var _BatteryStatus8: ImageVector? = null
private var _BatteryStatus9: ImageVector? = null

/**
 * Full level, chosen only for percent exactly 100. The elvis returns the cached vector when
 * present. Otherwise Builder assembles the two paths, build() produces the ImageVector, and also
 * stores it before it is returned. The viewport equals the 18dp default size, so one path unit
 * draws as one dp at that size.
 */
internal val QuantumIcons.batteryStatus10: ImageVector
    get() = _BatteryStatus10 ?: Builder(name = "Battery10", defaultWidth = 18.dp, defaultHeight = 18.dp,
            viewportWidth = 18f, viewportHeight = 18f).apply {
        // The outline is drawn at half opacity. Every level repeats it unchanged, so only the
        // second path differs between icons. Its first subpath is the outer body, from x 4.5 to
        // 13.5 and y 3 to 16.
        path(fill = SolidColor(Color.White), fillAlpha = 0.5f, stroke = null, strokeAlpha = 0.5f,
                strokeLineWidth = 0.0f, strokeLineMiter = 4.0f) {
            // The outer body starts near the top-right corner and runs down the right side, across
            // the bottom, up the left side and back along the top.
            moveTo(12.368f, 3.007f)
            curveTo(12.961f, 3.067f, 13.433f, 3.539f, 13.493f, 4.132f)
            lineTo(13.5f, 4.261f)
            verticalLineTo(14.74f)
            lineTo(13.493f, 14.869f)
            curveTo(13.433f, 15.462f, 12.961f, 15.933f, 12.368f, 15.993f)
            lineTo(12.24f, 16.0f)
            horizontalLineTo(5.76f)
            // Lower-left corner with a radius of 1.26 (5.76 − 4.5), the same as the other three
            // outer corners.
            curveTo(5.064f, 16.0f, 4.5f, 15.436f, 4.5f, 14.74f)
            verticalLineTo(4.261f)
            curveTo(4.5f, 3.565f, 5.064f, 3.0f, 5.76f, 3.0f)
            horizontalLineTo(12.24f)
            lineTo(12.368f, 3.007f)
            close()
            // This inner subpath runs the opposite way round from the outer one. Under the default
            // non-zero fill rule it therefore cuts a hole, leaving a ring about 0.6 units thick
            // (4.5 to 5.1 on the left, 12.899 to 13.5 on the right).
            moveTo(5.76f, 3.601f)
            curveTo(5.395f, 3.601f, 5.1f, 3.896f, 5.1f, 4.261f)
            verticalLineTo(14.74f)
            curveTo(5.1f, 15.104f, 5.396f, 15.4f, 5.76f, 15.4f)
            horizontalLineTo(12.24f)
            curveTo(12.604f, 15.4f, 12.899f, 15.104f, 12.899f, 14.74f)
            verticalLineTo(4.261f)
            curveTo(12.899f, 3.896f, 12.604f, 3.601f, 12.24f, 3.601f)
            horizontalLineTo(5.76f)
            close()
            // Terminal cap, 4 units wide (x 7 to 11) and 1 unit tall (y 1.5 to 2.5), rounded only
            // on its upper corners. It floats 0.5 above the body's top edge at y 3.
            moveTo(10.182f, 1.5f)
            curveTo(10.634f, 1.5f, 11.0f, 1.866f, 11.0f, 2.318f)
            verticalLineTo(2.5f)
            horizontalLineTo(7.0f)
            verticalLineTo(2.318f)
            curveTo(7.0f, 1.867f, 7.367f, 1.5f, 7.818f, 1.5f)
            horizontalLineTo(10.182f)
            close()
        }
        // Level bar for the full icon: x 5.5 to 12.5 and y 4.002 to 15.002, about 11 units tall
        // and the tallest bar of the set. It is inset 0.4 from the ring's inner edges at 5.1 and
        // 12.899, so a gap shows between bar and outline. Its fill color is the one levels 6 to 9
        // also use.
        path(fill = SolidColor(Color(0xFF00F1C0)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineMiter = 4.0f) {
            // Starts at the bottom-right and runs left along the bottom edge, up the left side and
            // back across the top.
            moveTo(12.0f, 15.002f)
            lineTo(6.0f, 15.002f)
            // Corners are quarter circles of radius 0.5 drawn as cubics. The control offset 0.276
            // is about 0.552 × 0.5, the usual factor for approximating a quarter circle with one
            // Bézier segment.
            curveTo(5.724f, 15.002f, 5.5f, 14.778f, 5.5f, 14.502f)
            lineTo(5.5f, 4.502f)
            curveTo(5.5f, 4.226f, 5.724f, 4.002f, 6.0f, 4.002f)
            lineTo(12.0f, 4.002f)
            curveTo(12.276f, 4.002f, 12.5f, 4.226f, 12.5f, 4.502f)
            lineTo(12.5f, 14.502f)
            curveTo(12.5f, 14.778f, 12.276f, 15.002f, 12.0f, 15.002f)
            close()
        }
    }.build().also { _BatteryStatus10 = it }

/**
 * Lowest level, chosen when percent falls in 0..lowBattery and no earlier branch matched. It is
 * built and cached like batteryStatus10, with the same outline and a different bar.
 */
private val QuantumIcons.batteryStatus1: ImageVector
    get() = _BatteryStatus1 ?: Builder(name = "Battery1", defaultWidth = 18.dp, defaultHeight = 18.dp,
            viewportWidth = 18f, viewportHeight = 18f).apply {
        path(fill = SolidColor(Color.White), fillAlpha = 0.5f, stroke = null, strokeAlpha = 0.5f,
                strokeLineWidth = 0.0f, strokeLineMiter = 4.0f) {
            moveTo(12.368f, 3.007f)
            curveTo(12.961f, 3.067f, 13.433f, 3.539f, 13.493f, 4.132f)
            lineTo(13.5f, 4.261f)
            verticalLineTo(14.74f)
            lineTo(13.493f, 14.869f)
            curveTo(13.433f, 15.462f, 12.961f, 15.933f, 12.368f, 15.993f)
            lineTo(12.24f, 16.0f)
            horizontalLineTo(5.76f)
            curveTo(5.064f, 16.0f, 4.5f, 15.436f, 4.5f, 14.74f)
            verticalLineTo(4.261f)
            curveTo(4.5f, 3.565f, 5.064f, 3.0f, 5.76f, 3.0f)
            horizontalLineTo(12.24f)
            lineTo(12.368f, 3.007f)
            close()
            moveTo(5.76f, 3.601f)
            curveTo(5.395f, 3.601f, 5.1f, 3.896f, 5.1f, 4.261f)
            verticalLineTo(14.74f)
            curveTo(5.1f, 15.104f, 5.396f, 15.4f, 5.76f, 15.4f)
            horizontalLineTo(12.24f)
            curveTo(12.604f, 15.4f, 12.899f, 15.104f, 12.899f, 14.74f)
            verticalLineTo(4.261f)
            curveTo(12.899f, 3.896f, 12.604f, 3.601f, 12.24f, 3.601f)
            horizontalLineTo(5.76f)
            close()
            moveTo(10.182f, 1.5f)
            curveTo(10.634f, 1.5f, 11.0f, 1.866f, 11.0f, 2.318f)
            verticalLineTo(2.5f)
            horizontalLineTo(7.0f)
            verticalLineTo(2.318f)
            curveTo(7.0f, 1.867f, 7.367f, 1.5f, 7.818f, 1.5f)
            horizontalLineTo(10.182f)
            close()
        }
        // No other level in this file uses this fill color, which sets the lowest level apart.
        path(fill = SolidColor(Color(0xFFFF005C)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineMiter = 4.0f) {
            // The bar is only 1 unit tall (y 14.004 to 15.004), twice the 0.5 corner radius. Its
            // ends are therefore full semicircles joined by straight top and bottom edges, with no
            // vertical side.
            moveTo(12.0f, 15.004f)
            lineTo(6.0f, 15.004f)
            curveTo(5.724f, 15.004f, 5.5f, 14.78f, 5.5f, 14.504f)
            curveTo(5.5f, 14.228f, 5.724f, 14.004f, 6.0f, 14.004f)
            lineTo(12.0f, 14.004f)
            curveTo(12.276f, 14.004f, 12.5f, 14.228f, 12.5f, 14.504f)
            curveTo(12.5f, 14.78f, 12.276f, 15.004f, 12.0f, 15.004f)
            close()
        }
    }.build().also { _BatteryStatus1 = it }

/**
 * Chosen only when percent falls in lowBattery+1 until 30. That range is empty whenever lowBattery
 * is 29 or more, including the default 30.
 */
private val QuantumIcons.batteryStatus2: ImageVector
    get() = _BatteryStatus2 ?: Builder(name = "Battery2", defaultWidth = 18.dp, defaultHeight = 18.dp,
            viewportWidth = 18f, viewportHeight = 18f).apply {
        path(fill = SolidColor(Color.White), fillAlpha = 0.5f, stroke = null, strokeAlpha = 0.5f,
                strokeLineWidth = 0.0f, strokeLineMiter = 4.0f) {
            moveTo(12.368f, 3.007f)
            curveTo(12.961f, 3.067f, 13.433f, 3.539f, 13.493f, 4.132f)
            lineTo(13.5f, 4.261f)
            verticalLineTo(14.74f)
            lineTo(13.493f, 14.869f)
            curveTo(13.433f, 15.462f, 12.961f, 15.933f, 12.368f, 15.993f)
            lineTo(12.24f, 16.0f)
            horizontalLineTo(5.76f)
            curveTo(5.064f, 16.0f, 4.5f, 15.436f, 4.5f, 14.74f)
            verticalLineTo(4.261f)
            curveTo(4.5f, 3.565f, 5.064f, 3.0f, 5.76f, 3.0f)
            horizontalLineTo(12.24f)
            lineTo(12.368f, 3.007f)
            close()
            moveTo(5.76f, 3.601f)
            curveTo(5.395f, 3.601f, 5.1f, 3.896f, 5.1f, 4.261f)
            verticalLineTo(14.74f)
            curveTo(5.1f, 15.104f, 5.396f, 15.4f, 5.76f, 15.4f)
            horizontalLineTo(12.24f)
            curveTo(12.604f, 15.4f, 12.899f, 15.104f, 12.899f, 14.74f)
            verticalLineTo(4.261f)
            curveTo(12.899f, 3.896f, 12.604f, 3.601f, 12.24f, 3.601f)
            horizontalLineTo(5.76f)
            close()
            moveTo(10.182f, 1.5f)
            curveTo(10.634f, 1.5f, 11.0f, 1.866f, 11.0f, 2.318f)
            verticalLineTo(2.5f)
            horizontalLineTo(7.0f)
            verticalLineTo(2.318f)
            curveTo(7.0f, 1.867f, 7.367f, 1.5f, 7.818f, 1.5f)
            horizontalLineTo(10.182f)
            close()
        }
        // Levels 2 to 5 share this fill color. In these levels the bar bottom stays at y 15 and
        // only its top moves.
        path(fill = SolidColor(Color(0xFFFFDD00)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineMiter = 4.0f) {
            // Bar top at y 12, so 3 units tall. That is a two-unit jump from level 1's 1-unit bar,
            // while each later level adds one unit.
            moveTo(5.5f, 14.5f)
            lineTo(5.5f, 12.5f)
            curveTo(5.5f, 12.224f, 5.724f, 12.0f, 6.0f, 12.0f)
            lineTo(12.0f, 12.0f)
            curveTo(12.276f, 12.0f, 12.5f, 12.224f, 12.5f, 12.5f)
            lineTo(12.5f, 14.5f)
            curveTo(12.5f, 14.776f, 12.276f, 15.0f, 12.0f, 15.0f)
            horizontalLineTo(6.0f)
            curveTo(5.724f, 15.0f, 5.5f, 14.776f, 5.5f, 14.5f)
            close()
        }
    }.build().also { _BatteryStatus2 = it }

/**
 * Chosen for 30 until 40. With the default lowBattery it is also what exactly 30 gets, since this
 * branch is tested before 0..lowBattery.
 */
private val QuantumIcons.batteryStatus3: ImageVector
    get() = _BatteryStatus3 ?: Builder(name = "Battery3", defaultWidth = 18.dp, defaultHeight = 18.dp,
            viewportWidth = 18f, viewportHeight = 18f).apply {
        path(fill = SolidColor(Color.White), fillAlpha = 0.5f, stroke = null, strokeAlpha = 0.5f,
                strokeLineWidth = 0.0f, strokeLineMiter = 4.0f) {
            moveTo(12.368f, 3.007f)
            curveTo(12.961f, 3.067f, 13.433f, 3.539f, 13.493f, 4.132f)
            lineTo(13.5f, 4.261f)
            verticalLineTo(14.74f)
            lineTo(13.493f, 14.869f)
            curveTo(13.433f, 15.462f, 12.961f, 15.933f, 12.368f, 15.993f)
            lineTo(12.24f, 16.0f)
            horizontalLineTo(5.76f)
            curveTo(5.064f, 16.0f, 4.5f, 15.436f, 4.5f, 14.74f)
            verticalLineTo(4.261f)
            curveTo(4.5f, 3.565f, 5.064f, 3.0f, 5.76f, 3.0f)
            horizontalLineTo(12.24f)
            lineTo(12.368f, 3.007f)
            close()
            moveTo(5.76f, 3.601f)
            curveTo(5.395f, 3.601f, 5.1f, 3.896f, 5.1f, 4.261f)
            verticalLineTo(14.74f)
            curveTo(5.1f, 15.104f, 5.396f, 15.4f, 5.76f, 15.4f)
            horizontalLineTo(12.24f)
            curveTo(12.604f, 15.4f, 12.899f, 15.104f, 12.899f, 14.74f)
            verticalLineTo(4.261f)
            curveTo(12.899f, 3.896f, 12.604f, 3.601f, 12.24f, 3.601f)
            horizontalLineTo(5.76f)
            close()
            moveTo(10.182f, 1.5f)
            curveTo(10.634f, 1.5f, 11.0f, 1.866f, 11.0f, 2.318f)
            verticalLineTo(2.5f)
            horizontalLineTo(7.0f)
            verticalLineTo(2.318f)
            curveTo(7.0f, 1.867f, 7.367f, 1.5f, 7.818f, 1.5f)
            horizontalLineTo(10.182f)
            close()
        }
        path(fill = SolidColor(Color(0xFFFFDD00)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineMiter = 4.0f) {
            // Bar top at y 11, so 4 units tall.
            moveTo(5.5f, 14.5f)
            lineTo(5.5f, 11.5f)
            curveTo(5.5f, 11.224f, 5.724f, 11.0f, 6.0f, 11.0f)
            lineTo(12.0f, 11.0f)
            curveTo(12.276f, 11.0f, 12.5f, 11.224f, 12.5f, 11.5f)
            lineTo(12.5f, 14.5f)
            curveTo(12.5f, 14.776f, 12.276f, 15.0f, 12.0f, 15.0f)
            horizontalLineTo(6.0f)
            curveTo(5.724f, 15.0f, 5.5f, 14.776f, 5.5f, 14.5f)
            close()
        }
    }.build().also { _BatteryStatus3 = it }

/**
 * Chosen for 40 until 50; same outline and cache pattern as the levels before it.
 */
private val QuantumIcons.batteryStatus4: ImageVector
    get() = _BatteryStatus4 ?: Builder(name = "Battery4", defaultWidth = 18.dp, defaultHeight = 18.dp,
            viewportWidth = 18f, viewportHeight = 18f).apply {
        path(fill = SolidColor(Color.White), fillAlpha = 0.5f, stroke = null, strokeAlpha = 0.5f,
                strokeLineWidth = 0.0f, strokeLineMiter = 4.0f) {
            moveTo(12.368f, 3.007f)
            curveTo(12.961f, 3.067f, 13.433f, 3.539f, 13.493f, 4.132f)
            lineTo(13.5f, 4.261f)
            verticalLineTo(14.74f)
            lineTo(13.493f, 14.869f)
            curveTo(13.433f, 15.462f, 12.961f, 15.933f, 12.368f, 15.993f)
            lineTo(12.24f, 16.0f)
            horizontalLineTo(5.76f)
            curveTo(5.064f, 16.0f, 4.5f, 15.436f, 4.5f, 14.74f)
            verticalLineTo(4.261f)
            curveTo(4.5f, 3.565f, 5.064f, 3.0f, 5.76f, 3.0f)
            horizontalLineTo(12.24f)
            lineTo(12.368f, 3.007f)
            close()
            moveTo(5.76f, 3.601f)
            curveTo(5.395f, 3.601f, 5.1f, 3.896f, 5.1f, 4.261f)
            verticalLineTo(14.74f)
            curveTo(5.1f, 15.104f, 5.396f, 15.4f, 5.76f, 15.4f)
            horizontalLineTo(12.24f)
            curveTo(12.604f, 15.4f, 12.899f, 15.104f, 12.899f, 14.74f)
            verticalLineTo(4.261f)
            curveTo(12.899f, 3.896f, 12.604f, 3.601f, 12.24f, 3.601f)
            horizontalLineTo(5.76f)
            close()
            moveTo(10.182f, 1.5f)
            curveTo(10.634f, 1.5f, 11.0f, 1.866f, 11.0f, 2.318f)
            verticalLineTo(2.5f)
            horizontalLineTo(7.0f)
            verticalLineTo(2.318f)
            curveTo(7.0f, 1.867f, 7.367f, 1.5f, 7.818f, 1.5f)
            horizontalLineTo(10.182f)
            close()
        }
        path(fill = SolidColor(Color(0xFFFFDD00)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineMiter = 4.0f) {
            // Bar top at y 10, so 5 units tall.
            moveTo(5.5f, 14.5f)
            lineTo(5.5f, 10.5f)
            curveTo(5.5f, 10.224f, 5.724f, 10.0f, 6.0f, 10.0f)
            lineTo(12.0f, 10.0f)
            curveTo(12.276f, 10.0f, 12.5f, 10.224f, 12.5f, 10.5f)
            lineTo(12.5f, 14.5f)
            curveTo(12.5f, 14.776f, 12.276f, 15.0f, 12.0f, 15.0f)
            horizontalLineTo(6.0f)
            curveTo(5.724f, 15.0f, 5.5f, 14.776f, 5.5f, 14.5f)
            close()
        }
    }.build().also { _BatteryStatus4 = it }

/**
 * Chosen for 50 until 60. It is the last level that uses the fill color of levels 2 to 5.
 */
private val QuantumIcons.batteryStatus5: ImageVector
    get() = _BatteryStatus5 ?: Builder(name = "Battery5", defaultWidth = 18.dp, defaultHeight = 18.dp,
            viewportWidth = 18f, viewportHeight = 18f).apply {
        path(fill = SolidColor(Color.White), fillAlpha = 0.5f, stroke = null, strokeAlpha = 0.5f,
                strokeLineWidth = 0.0f, strokeLineMiter = 4.0f) {
            moveTo(12.368f, 3.007f)
            curveTo(12.961f, 3.067f, 13.433f, 3.539f, 13.493f, 4.132f)
            lineTo(13.5f, 4.261f)
            verticalLineTo(14.74f)
            lineTo(13.493f, 14.869f)
            curveTo(13.433f, 15.462f, 12.961f, 15.933f, 12.368f, 15.993f)
            lineTo(12.24f, 16.0f)
            horizontalLineTo(5.76f)
            curveTo(5.064f, 16.0f, 4.5f, 15.436f, 4.5f, 14.74f)
            verticalLineTo(4.261f)
            curveTo(4.5f, 3.565f, 5.064f, 3.0f, 5.76f, 3.0f)
            horizontalLineTo(12.24f)
            lineTo(12.368f, 3.007f)
            close()
            moveTo(5.76f, 3.601f)
            curveTo(5.395f, 3.601f, 5.1f, 3.896f, 5.1f, 4.261f)
            verticalLineTo(14.74f)
            curveTo(5.1f, 15.104f, 5.396f, 15.4f, 5.76f, 15.4f)
            horizontalLineTo(12.24f)
            curveTo(12.604f, 15.4f, 12.899f, 15.104f, 12.899f, 14.74f)
            verticalLineTo(4.261f)
            curveTo(12.899f, 3.896f, 12.604f, 3.601f, 12.24f, 3.601f)
            horizontalLineTo(5.76f)
            close()
            moveTo(10.182f, 1.5f)
            curveTo(10.634f, 1.5f, 11.0f, 1.866f, 11.0f, 2.318f)
            verticalLineTo(2.5f)
            horizontalLineTo(7.0f)
            verticalLineTo(2.318f)
            curveTo(7.0f, 1.867f, 7.367f, 1.5f, 7.818f, 1.5f)
            horizontalLineTo(10.182f)
            close()
        }
        path(fill = SolidColor(Color(0xFFFFDD00)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineMiter = 4.0f) {
            // Bar top at y 9, so 6 units tall.
            moveTo(5.5f, 14.5f)
            lineTo(5.5f, 9.5f)
            curveTo(5.5f, 9.224f, 5.724f, 9.0f, 6.0f, 9.0f)
            lineTo(12.0f, 9.0f)
            curveTo(12.276f, 9.0f, 12.5f, 9.224f, 12.5f, 9.5f)
            lineTo(12.5f, 14.5f)
            curveTo(12.5f, 14.776f, 12.276f, 15.0f, 12.0f, 15.0f)
            horizontalLineTo(6.0f)
            curveTo(5.724f, 15.0f, 5.5f, 14.776f, 5.5f, 14.5f)
            close()
        }
    }.build().also { _BatteryStatus5 = it }

/**
 * Chosen for 60 until 70. It is the first level with the fill color shared up through level 10.
 */
private val QuantumIcons.batteryStatus6: ImageVector
    get() = _BatteryStatus6 ?: Builder(name = "Battery6", defaultWidth = 18.dp, defaultHeight = 18.dp,
            viewportWidth = 18f, viewportHeight = 18f).apply {
        path(fill = SolidColor(Color.White), fillAlpha = 0.5f, stroke = null, strokeAlpha = 0.5f,
                strokeLineWidth = 0.0f, strokeLineMiter = 4.0f) {
            moveTo(12.368f, 3.007f)
            curveTo(12.961f, 3.067f, 13.433f, 3.539f, 13.493f, 4.132f)
            lineTo(13.5f, 4.261f)
            verticalLineTo(14.74f)
            lineTo(13.493f, 14.869f)
            curveTo(13.433f, 15.462f, 12.961f, 15.933f, 12.368f, 15.993f)
            lineTo(12.24f, 16.0f)
            horizontalLineTo(5.76f)
            curveTo(5.064f, 16.0f, 4.5f, 15.436f, 4.5f, 14.74f)
            verticalLineTo(4.261f)
            curveTo(4.5f, 3.565f, 5.064f, 3.0f, 5.76f, 3.0f)
            horizontalLineTo(12.24f)
            lineTo(12.368f, 3.007f)
            close()
            moveTo(5.76f, 3.601f)
            curveTo(5.395f, 3.601f, 5.1f, 3.896f, 5.1f, 4.261f)
            verticalLineTo(14.74f)
            curveTo(5.1f, 15.104f, 5.396f, 15.4f, 5.76f, 15.4f)
            horizontalLineTo(12.24f)
            curveTo(12.604f, 15.4f, 12.899f, 15.104f, 12.899f, 14.74f)
            verticalLineTo(4.261f)
            curveTo(12.899f, 3.896f, 12.604f, 3.601f, 12.24f, 3.601f)
            horizontalLineTo(5.76f)
            close()
            moveTo(10.182f, 1.5f)
            curveTo(10.634f, 1.5f, 11.0f, 1.866f, 11.0f, 2.318f)
            verticalLineTo(2.5f)
            horizontalLineTo(7.0f)
            verticalLineTo(2.318f)
            curveTo(7.0f, 1.867f, 7.367f, 1.5f, 7.818f, 1.5f)
            horizontalLineTo(10.182f)
            close()
        }
        path(fill = SolidColor(Color(0xFF00F1C0)), stroke = null, strokeLineWidth = 0.0f,
                strokeLineMiter = 4.0f) {
            // Bar top at y 8, so 7 units tall. This path has straight left and right sides, unlike
            // the 1-unit bar of level 1.
            moveTo(12.0f, 15.0f)
            lineTo(6.0f, 15.0f)
            curveTo(5.724f, 15.0f, 5.5f, 14.776f, 5.5f, 14.5f)
            lineTo(5.5f, 8.5f)
            curveTo(5.5f, 8.224f, 5.724f, 8.0f, 6.0f, 8.0f)
            lineTo(12.0f, 8.0f)
            curveTo(12.276f, 8.0f, 12.5f, 8.224f, 12.5f, 8.5f)
            lineTo(12.5f, 14.5f)
            curveTo(12.5f, 14.776f, 12.276f, 15.0f, 12.0f, 15.0f)
            close()
        }
    }.build().also { _BatteryStatus6 = it }

/**
 * Chosen for 70 until 80; built once and then served from _BatteryStatus7.
 */
private val QuantumIcons.batteryStatus7: ImageVector
    get() = _BatteryStatus7 ?: Builder(name = "Battery7", defaultWidth = 18.dp, defaultHeight = 18.dp,
                viewportWidth = 18f, viewportHeight = 18f).apply {
            path(fill = SolidColor(Color.White), fillAlpha = 0.5f, stroke = null, strokeAlpha = 0.5f,
                    strokeLineWidth = 0.0f, strokeLineMiter = 4.0f) {
                moveTo(12.368f, 3.007f)
                curveTo(12.961f, 3.067f, 13.433f, 3.539f, 13.493f, 4.132f)
                lineTo(13.5f, 4.261f)
                verticalLineTo(14.74f)
                lineTo(13.493f, 14.869f)
                curveTo(13.433f, 15.462f, 12.961f, 15.933f, 12.368f, 15.993f)
                lineTo(12.24f, 16.0f)
                horizontalLineTo(5.76f)
                curveTo(5.064f, 16.0f, 4.5f, 15.436f, 4.5f, 14.74f)
                verticalLineTo(4.261f)
                curveTo(4.5f, 3.565f, 5.064f, 3.0f, 5.76f, 3.0f)
                horizontalLineTo(12.24f)
                lineTo(12.368f, 3.007f)
                close()
                moveTo(5.76f, 3.601f)
                curveTo(5.395f, 3.601f, 5.1f, 3.896f, 5.1f, 4.261f)
                verticalLineTo(14.74f)
                curveTo(5.1f, 15.104f, 5.396f, 15.4f, 5.76f, 15.4f)
                horizontalLineTo(12.24f)
                curveTo(12.604f, 15.4f, 12.899f, 15.104f, 12.899f, 14.74f)
                verticalLineTo(4.261f)
                curveTo(12.899f, 3.896f, 12.604f, 3.601f, 12.24f, 3.601f)
                horizontalLineTo(5.76f)
                close()
                moveTo(10.182f, 1.5f)
                curveTo(10.634f, 1.5f, 11.0f, 1.866f, 11.0f, 2.318f)
                verticalLineTo(2.5f)
                horizontalLineTo(7.0f)
                verticalLineTo(2.318f)
                curveTo(7.0f, 1.867f, 7.367f, 1.5f, 7.818f, 1.5f)
                horizontalLineTo(10.182f)
                close()
            }
            path(fill = SolidColor(Color(0xFF00F1C0)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineMiter = 4.0f) {
                // Bar top at y 7, so 8 units tall.
                moveTo(12.0f, 15.0f)
                lineTo(6.0f, 15.0f)
                curveTo(5.724f, 15.0f, 5.5f, 14.776f, 5.5f, 14.5f)
                lineTo(5.5f, 7.5f)
                curveTo(5.5f, 7.224f, 5.724f, 7.0f, 6.0f, 7.0f)
                lineTo(12.0f, 7.0f)
                curveTo(12.276f, 7.0f, 12.5f, 7.224f, 12.5f, 7.5f)
                lineTo(12.5f, 14.5f)
                curveTo(12.5f, 14.776f, 12.276f, 15.0f, 12.0f, 15.0f)
                close()
            }
        }.build().also { _BatteryStatus7 = it }


/**
 * Chosen for 80 until 90. It uses an explicit null check instead of the elvis form, with the same
 * effect: the first read builds and stores the vector, and later reads return the stored one.
 */
internal val QuantumIcons.batteryStatus8: ImageVector
    get() {
        if (_BatteryStatus8 != null) {
            // Reached only right after the non-null check on the line above.
            return _BatteryStatus8!!
        }
        // Builds the vector straight into the cache field; the 18.0 sizes equal the 18 used by the
        // other levels.
        _BatteryStatus8 = Builder(name = "Battery8", defaultWidth = 18.0.dp, defaultHeight =
                18.0.dp, viewportWidth = 18.0f, viewportHeight = 18.0f).apply {
            path(fill = SolidColor(Color.White), fillAlpha = 0.5f, stroke = null, strokeAlpha = 0.5f,
                    strokeLineWidth = 0.0f, strokeLineMiter = 4.0f) {
                moveTo(12.368f, 3.007f)
                curveTo(12.961f, 3.067f, 13.433f, 3.539f, 13.493f, 4.132f)
                lineTo(13.5f, 4.261f)
                verticalLineTo(14.74f)
                lineTo(13.493f, 14.869f)
                curveTo(13.433f, 15.462f, 12.961f, 15.933f, 12.368f, 15.993f)
                lineTo(12.24f, 16.0f)
                horizontalLineTo(5.76f)
                curveTo(5.064f, 16.0f, 4.5f, 15.436f, 4.5f, 14.74f)
                verticalLineTo(4.261f)
                curveTo(4.5f, 3.565f, 5.064f, 3.0f, 5.76f, 3.0f)
                horizontalLineTo(12.24f)
                lineTo(12.368f, 3.007f)
                close()
                moveTo(5.76f, 3.601f)
                curveTo(5.395f, 3.601f, 5.1f, 3.896f, 5.1f, 4.261f)
                verticalLineTo(14.74f)
                curveTo(5.1f, 15.104f, 5.396f, 15.4f, 5.76f, 15.4f)
                horizontalLineTo(12.24f)
                curveTo(12.604f, 15.4f, 12.899f, 15.104f, 12.899f, 14.74f)
                verticalLineTo(4.261f)
                curveTo(12.899f, 3.896f, 12.604f, 3.601f, 12.24f, 3.601f)
                horizontalLineTo(5.76f)
                close()
                moveTo(10.182f, 1.5f)
                curveTo(10.634f, 1.5f, 11.0f, 1.866f, 11.0f, 2.318f)
                verticalLineTo(2.5f)
                horizontalLineTo(7.0f)
                verticalLineTo(2.318f)
                curveTo(7.0f, 1.867f, 7.367f, 1.5f, 7.818f, 1.5f)
                horizontalLineTo(10.182f)
                close()
            }
            path(fill = SolidColor(Color(0xFF00F1C0)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineMiter = 4.0f) {
                // Bar top at y 6.001, about 9 units tall; the extra 0.001 leaves the one-unit step
                // visually unchanged.
                moveTo(12.0f, 15.0f)
                lineTo(6.0f, 15.0f)
                curveTo(5.724f, 15.0f, 5.5f, 14.776f, 5.5f, 14.5f)
                lineTo(5.5f, 6.501f)
                curveTo(5.5f, 6.225f, 5.724f, 6.001f, 6.0f, 6.001f)
                lineTo(12.0f, 6.001f)
                curveTo(12.276f, 6.001f, 12.5f, 6.225f, 12.5f, 6.501f)
                lineTo(12.5f, 14.5f)
                curveTo(12.5f, 14.776f, 12.276f, 15.0f, 12.0f, 15.0f)
                close()
            }
        }
        .build()
        // The assignment above has just stored a built vector, so the field is non-null here.
        return _BatteryStatus8!!
    }

/**
 * Chosen for 90 until 100; built and cached the same way as batteryStatus8.
 */
internal val QuantumIcons.batteryStatus9: ImageVector
    get() {
        if (_BatteryStatus9 != null) {
            return _BatteryStatus9!!
        }
        _BatteryStatus9 = Builder(name = "Battery9", defaultWidth = 18.0.dp, defaultHeight =
                18.0.dp, viewportWidth = 18.0f, viewportHeight = 18.0f).apply {
            path(fill = SolidColor(Color.White), fillAlpha = 0.5f, stroke = null, strokeAlpha = 0.5f,
                    strokeLineWidth = 0.0f, strokeLineMiter = 4.0f) {
                moveTo(12.368f, 3.007f)
                curveTo(12.961f, 3.067f, 13.433f, 3.539f, 13.493f, 4.132f)
                lineTo(13.5f, 4.261f)
                verticalLineTo(14.74f)
                lineTo(13.493f, 14.869f)
                curveTo(13.433f, 15.462f, 12.961f, 15.933f, 12.368f, 15.993f)
                lineTo(12.24f, 16.0f)
                horizontalLineTo(5.76f)
                curveTo(5.064f, 16.0f, 4.5f, 15.436f, 4.5f, 14.74f)
                verticalLineTo(4.261f)
                curveTo(4.5f, 3.565f, 5.064f, 3.0f, 5.76f, 3.0f)
                horizontalLineTo(12.24f)
                lineTo(12.368f, 3.007f)
                close()
                moveTo(5.76f, 3.601f)
                curveTo(5.395f, 3.601f, 5.1f, 3.896f, 5.1f, 4.261f)
                verticalLineTo(14.74f)
                curveTo(5.1f, 15.104f, 5.396f, 15.4f, 5.76f, 15.4f)
                horizontalLineTo(12.24f)
                curveTo(12.604f, 15.4f, 12.899f, 15.104f, 12.899f, 14.74f)
                verticalLineTo(4.261f)
                curveTo(12.899f, 3.896f, 12.604f, 3.601f, 12.24f, 3.601f)
                horizontalLineTo(5.76f)
                close()
                moveTo(10.182f, 1.5f)
                curveTo(10.634f, 1.5f, 11.0f, 1.866f, 11.0f, 2.318f)
                verticalLineTo(2.5f)
                horizontalLineTo(7.0f)
                verticalLineTo(2.318f)
                curveTo(7.0f, 1.867f, 7.367f, 1.5f, 7.818f, 1.5f)
                horizontalLineTo(10.182f)
                close()
            }
            path(fill = SolidColor(Color(0xFF00F1C0)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineMiter = 4.0f) {
                // Bar top at y 5, so 10 units tall. This path starts at the top-right corner
                // rather than the bottom edge, which leaves the filled shape unchanged.
                moveTo(12.0f, 5.0f)
                curveTo(12.276f, 5.0f, 12.5f, 5.224f, 12.5f, 5.5f)
                verticalLineTo(14.5f)
                curveTo(12.5f, 14.776f, 12.276f, 15.0f, 12.0f, 15.0f)
                horizontalLineTo(6.0f)
                curveTo(5.724f, 15.0f, 5.5f, 14.776f, 5.5f, 14.5f)
                verticalLineTo(5.5f)
                curveTo(5.5f, 5.224f, 5.724f, 5.0f, 6.0f, 5.0f)
                horizontalLineTo(12.0f)
                close()
            }
        }
        .build()
        return _BatteryStatus9!!
    }

/**
 * Design-time preview only. The call headBandBattery(10, 10) skips 11 until 30 and matches 0..10,
 * so it shows batteryStatus1 with its 1-unit bar.
 */
@Preview
@Composable
private fun VectorPreview() {
    // QuantumTheme supplies the colorScheme that the background below reads, and that
    // headBandBattery's else branch would read.
    QuantumTheme {
        // Icon applies its default tint, the current LocalContentColor, over the whole vector. The
        // preview therefore shows the shapes and their alpha rather than each level's own fill
        // colors. The bg1 background sits behind the icon.
        Icon(
            imageVector = headBandBattery(10,10),
            contentDescription = null,
            modifier = Modifier.background(QuantumTheme.colorScheme.bg1)
        )

    }
}
