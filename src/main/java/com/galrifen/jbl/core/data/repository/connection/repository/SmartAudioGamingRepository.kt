/*
 * Contract for reading and changing the smart switch setting, with current values supplied as a
 * flow.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.model.SmartSwitchInfo
import kotlinx.coroutines.flow.Flow

interface SmartAudioGamingRepository {
    fun getSmartSwitchStatus()
    fun setSmartSwitchStatus(smartSwitchInfo: SmartSwitchInfo)
    fun markSetSmartSwitchInfoStop()
    fun getSmartSwitchInfo(): Flow<SmartSwitchInfo>
}
