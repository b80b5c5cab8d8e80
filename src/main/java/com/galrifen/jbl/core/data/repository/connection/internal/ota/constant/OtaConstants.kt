/*
 * OTA battery thresholds in percent, reboot wait durations and a null-safe battery check.
 */
package com.galrifen.jbl.core.data.repository.connection.internal.ota.constant

import kotlin.time.DurationUnit
import kotlin.time.toDuration

// Magic Constants
const val BATTERY_THRESHOLD_VALUE: Int = 50
internal const val BATTERY_THRESHOLD_VALUE_VOICE_PROMPT: Int = 20
internal const val BATTERY_THRESHOLD_VALUE_SMART_SWITCH: Int = 0
val rebootWaitingDuration = 5.toDuration(DurationUnit.MINUTES)
val rebootWaitingDurationVoicePrompt = 1.toDuration(DurationUnit.MINUTES)
val rebootWaitingDurationSmartSwitch = 30.toDuration(DurationUnit.SECONDS)

/**
 * A null level counts as below threshold, and the check is inclusive, so level 50 passes the
 * default 50 and any non-null level passes threshold 0.
 */
internal fun Int?.isBatteryOver(percent: Int = BATTERY_THRESHOLD_VALUE): Boolean {
    return this != null && this >= percent
}
