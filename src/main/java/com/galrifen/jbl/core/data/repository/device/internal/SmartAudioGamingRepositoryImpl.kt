/*
 * Exposes the smart switch state held by DataHolder as a flow and asks the device for it through
 * DeviceManager; getSmartSwitchStatus only sends the request and does not wait for any reply.
 */
package com.galrifen.jbl.core.data.repository.device.internal

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.message.GetSmartSwitchStatus
import com.galrifen.jbl.core.data.repository.connection.model.SmartSwitchInfo
import com.galrifen.jbl.core.data.repository.device.SmartAudioGamingRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.annotation.Single

@Single(binds = [SmartAudioGamingRepository::class])
class SmartAudioGamingRepositoryImpl(
    private val dataHolder: DataHolder,
    private val deviceManager: DeviceManager,
) : SmartAudioGamingRepository {

    override fun getSmartSwitchInfo(): Flow<SmartSwitchInfo> = dataHolder.smartSwitchInfo

    /**
     * Returns right after handing GetSmartSwitchStatus to DeviceManager.
     */
    override fun getSmartSwitchStatus() {
        deviceManager.sendMessage(GetSmartSwitchStatus)
    }

    companion object {
        private const val TAG = "SmartAudioGamingRepository"
    }
}
