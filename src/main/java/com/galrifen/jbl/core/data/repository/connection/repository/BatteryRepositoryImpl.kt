/*
 * Passes the battery streams through from DataHolder unchanged and derives the mic signal level
 * from mic notifications. requestBatteryInfo only sends BatteryInfoMessage via DeviceManager and
 * neither returns nor awaits a reply.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder
import com.galrifen.jbl.core.data.repository.connection.message.BatteryInfoMessage
import com.galrifen.jbl.core.data.repository.connection.model.CaseBatteryInfo
import com.galrifen.jbl.core.data.repository.connection.model.HeadbandBatteryInfo
import com.galrifen.jbl.core.data.repository.connection.model.Level
import com.galrifen.jbl.core.data.repository.connection.model.TwsBatteryInfo
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class BatteryRepositoryImpl @Inject constructor(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : BatteryRepository {
    override val twsBatteryInfo: Flow<TwsBatteryInfo?> = dataHolder.twsBatteryInfo
    override val caseBatteryInfo: Flow<CaseBatteryInfo?> = dataHolder.caseBatteryInfo
    override val headbandBatteryInfo: Flow<HeadbandBatteryInfo?> =
        dataHolder.headbandBatteryInfo
    override val wirelessMicMicBatteryLevel: Flow<Int?> = dataHolder.wirelessMicMicBatteryLevel
    override val micSignalLevel: Flow<Int?> = dataHolder.micNotificationInfo
        .map {
            // Level.Data yields its integer and NotSupported maps to null. For example, a Data
            // level of 3 emits 3.
            when (val level = it.micSignalStrength) {
                is Level.Data -> level.level
                Level.NotSupported -> null
            }
        }.distinctUntilChanged()

    override fun requestBatteryInfo() {
        deviceManager.sendMessage(BatteryInfoMessage)
    }
}
