/*
 * Converts device auto-off info into one of the repository's four options, and disabled info
 * always becomes Off.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import com.galrifen.jbl.core.data.repository.connection.model.AutoOffInfo

internal fun AutoOffInfo.toAutoPowerOff(): AutoPowerOffRepository.AutoPowerOff =
    if (!enable) {
        AutoPowerOffRepository.AutoPowerOff.Off
    } else {
        when (minutes) {
            AutoPowerOffRepository.AutoPowerOff.HalfHour.minutes -> AutoPowerOffRepository.AutoPowerOff.HalfHour
            AutoPowerOffRepository.AutoPowerOff.OneHour.minutes -> AutoPowerOffRepository.AutoPowerOff.OneHour
            AutoPowerOffRepository.AutoPowerOff.TwoHours.minutes -> AutoPowerOffRepository.AutoPowerOff.TwoHours
            else -> {
                AutoPowerOffRepository.AutoPowerOff.OneHour
            }
        }
    }
