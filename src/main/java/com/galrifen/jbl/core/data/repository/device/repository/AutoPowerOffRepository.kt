/*
 * Exposes the device's auto power-off setting as a flow and a suspending setter, limited to four
 * minute values.
 */
package com.galrifen.jbl.core.data.repository.device.repository

import kotlinx.coroutines.flow.Flow

interface AutoPowerOffRepository {
    val autoPowerOff: Flow<AutoPowerOff>

    suspend fun setAutoPowerOff(autoPowerOff: AutoPowerOff): AutoPowerOff

    enum class AutoPowerOff(val minutes: Int) {
        Off(0),
        HalfHour(30),
        OneHour(60),
        TwoHours(120),
    }
}
