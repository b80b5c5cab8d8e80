/*
 * Maps a device AutoOffInfo report to one of the app's AutoPowerOff choices, both for the observed
 * flow and for set replies.
 */
@file:JvmName("AutoPowerOffRepositoryImplKt")

package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.repository.connection.model.AutoOffInfo
import com.galrifen.jbl.core.data.repository.device.AutoPowerOffRepository.AutoPowerOff

// Unknown durations fall back to one hour.
internal fun AutoOffInfo.toAutoPowerOff(): AutoPowerOff = when {
    // A disabled report is Off whatever its minutes, so the half-hour minutes sent for Off are
    // ignored.
    !enable -> AutoPowerOff.Off
    minutes == AutoPowerOff.HalfHour.minutes -> AutoPowerOff.HalfHour
    minutes == AutoPowerOff.OneHour.minutes -> AutoPowerOff.OneHour
    minutes == AutoPowerOff.TwoHours.minutes -> AutoPowerOff.TwoHours
    else -> AutoPowerOff.OneHour
}
