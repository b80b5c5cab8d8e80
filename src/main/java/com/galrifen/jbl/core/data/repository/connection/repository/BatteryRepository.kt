/*
 * Declares nullable battery streams for Tws, case, headband and wireless mic, plus a mic signal
 * level stream. requestBatteryInfo returns nothing, so any fresh values must be observed on the
 * streams.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.model.CaseBatteryInfo
import com.galrifen.jbl.core.data.repository.connection.model.HeadbandBatteryInfo
import com.galrifen.jbl.core.data.repository.connection.model.TwsBatteryInfo
import kotlinx.coroutines.flow.Flow

interface BatteryRepository {
    val twsBatteryInfo: Flow<TwsBatteryInfo?>
    val caseBatteryInfo: Flow<CaseBatteryInfo?>
    val headbandBatteryInfo: Flow<HeadbandBatteryInfo?>
    val wirelessMicMicBatteryLevel: Flow<Int?>
    val micSignalLevel: Flow<Int?>
    fun requestBatteryInfo()
}
