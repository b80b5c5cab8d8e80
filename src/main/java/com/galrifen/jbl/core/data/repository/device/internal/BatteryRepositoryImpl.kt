/*
 * Exposes battery and microphone readings from the shared DataHolder as flows, and asks the device
 * for fresh battery data through DeviceManager. batteryInfo and wirelessMicMicBatteryLevel pass
 * the holder's flows through unchanged, while micSignalLevel is derived from mic notifications.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.BatteryInfoMessage
import com.galrifen.jbl.core.data.repository.connection.model.BatteryInfo
import com.galrifen.jbl.core.data.repository.connection.model.Level
import com.galrifen.jbl.core.data.repository.device.BatteryRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Single

@Single(binds = [BatteryRepository::class])
class BatteryRepositoryImpl(
    private val deviceManager: DeviceManager,
    private val dataHolder: DataHolder,
) : BatteryRepository {

    override val batteryInfo: Flow<BatteryInfo> = dataHolder.batteryInfo

    override val wirelessMicMicBatteryLevel: Flow<Int?> = dataHolder.wirelessMicMicBatteryLevel

    /**
     * Maps each notification to its signal level, with NotSupported becoming null.
     * distinctUntilChanged drops repeats, so two notifications that both carry level 3 emit only
     * once.
     */
    override val micSignalLevel: Flow<Int?> = dataHolder.micNotificationInfo
        .map { info ->
            when (val strength = info.micSignalStrength) {
                is Level.Data -> strength.level
                Level.NotSupported -> null
            }
        }
        .distinctUntilChanged()

    /**
     * Only sends the request and returns what sendMessage returns; no reply is awaited here.
     */
    override fun requestBatteryInfo() = deviceManager.sendMessage(BatteryInfoMessage)
}
