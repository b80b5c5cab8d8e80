/*
 * Exposes battery info and two nullable integer levels as flows, plus a non-suspending call that
 * requests battery info without returning it.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.data.repository.connection.model.BatteryInfo
import kotlinx.coroutines.flow.Flow

interface BatteryRepository {
    val batteryInfo: Flow<BatteryInfo>

    val micSignalLevel: Flow<Int?>

    val wirelessMicMicBatteryLevel: Flow<Int?>

    fun requestBatteryInfo()
}
