/*
 * Holds shared OTA settings: the wait for a restart and a battery-percentage check.
 */
package com.galrifen.jbl.feature.ota

import kotlin.time.Duration.Companion.minutes

internal val restartingWaitingDuration = 5.minutes

internal const val BATTERY_THRESHOLD_VALUE = 50

/**
 * A null reading counts as not over; for example, 50 passes the default threshold, while 49 and
 * null fail it.
 */
internal fun Int?.isBatteryOver(percent: Int = BATTERY_THRESHOLD_VALUE) = this?.let { it >= percent } ?: false
