/*
 * Streams the auto power-off choice and sets it by suspend call. The nested enum limits choices to
 * four fixed minute values.
 */
package com.galrifen.jbl.core.data.repository.device

import kotlinx.coroutines.flow.Flow

interface AutoPowerOffRepository {
    val autoPowerOff: Flow<AutoPowerOff>

    suspend fun setAutoPowerOff(autoPowerOff: AutoPowerOff): AutoPowerOff

    enum class AutoPowerOff(val minutes: Int) {
        /**
         * Off carries 0 minutes, so the minutes value alone tells Off apart from the timed
         * options.
         */
        Off(minutes = 0),
        HalfHour(minutes = 30),
        OneHour(minutes = 60),
        TwoHours(minutes = 120),
    }
}
