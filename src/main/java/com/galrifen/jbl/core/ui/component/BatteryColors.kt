/*
 * Holds the four colors used to draw a battery indicator. copy builds a new instance in which each
 * Unspecified argument falls back to the current value, so callers override only the colors they
 * pass.
 */
package com.galrifen.jbl.core.ui.component

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

class BatteryColors(
    val trackColor: Color,
    val lowBatteryTrackColor: Color,
    val contentColor: Color,
    val shadowColor: Color,
) {
    /**
     * For example, copy(contentColor = Color.Red) replaces only contentColor and keeps the other
     * three.
     */
    fun copy(
        trackColor: Color = Color.Unspecified,
        lowBatteryTrackColor: Color = Color.Unspecified,
        contentColor: Color = Color.Unspecified,
        shadowColor: Color = Color.Unspecified,
    ) = BatteryColors(
        trackColor.takeOrElse { this.trackColor },
        lowBatteryTrackColor.takeOrElse { this.lowBatteryTrackColor },
        contentColor.takeOrElse { this.contentColor },
        shadowColor.takeOrElse { this.shadowColor },
    )
}
