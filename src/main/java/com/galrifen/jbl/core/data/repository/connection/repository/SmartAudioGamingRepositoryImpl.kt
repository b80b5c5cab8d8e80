/*
 * Implements the smart switch contract by forwarding requests to DeviceManager and exposing
 * DataHolder's smartSwitchInfo flow. Setting a value also calls markOtaStart on
 * OtaStatusDataSource. That mark is cleared only when a caller invokes markSetSmartSwitchInfoStop,
 * so each set should be paired with that call.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.datasource.DataHolder
import com.galrifen.jbl.core.data.repository.connection.datasource.OtaStatusDataSource
import com.galrifen.jbl.core.data.repository.connection.message.GetSmartSwitchStatus
import com.galrifen.jbl.core.data.repository.connection.message.SetSmartSwitchStatus
import com.galrifen.jbl.core.data.repository.connection.model.SmartSwitchInfo
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class SmartAudioGamingRepositoryImpl @Inject constructor(
    private val dataHolder: DataHolder,
    private val otaStatusDataSource: OtaStatusDataSource,
    private val deviceManager: DeviceManager,
) : SmartAudioGamingRepository {
    /**
     * Captured once at construction, so getSmartSwitchInfo hands every caller this same flow.
     */
    private val smartSwitchInfo = dataHolder.smartSwitchInfo

    companion object {
        private const val TAG = "SmartGamingAudioSwitchRepository"
    }

    override fun getSmartSwitchInfo(): Flow<SmartSwitchInfo> {
        return smartSwitchInfo
    }

    override fun getSmartSwitchStatus() {
        deviceManager.sendMessage(GetSmartSwitchStatus)
    }

    override fun setSmartSwitchStatus(smartSwitchInfo: SmartSwitchInfo) {
        // Marked before the message goes out, and nothing in this method clears it.
        otaStatusDataSource.markOtaStart()
        deviceManager.sendMessage(SetSmartSwitchStatus(smartSwitchInfo))
    }

    override fun markSetSmartSwitchInfoStop() {
        otaStatusDataSource.markOtaStop()
    }

}
