/*
 * Declares the device-info contract: flows of microphone and voice-aware state, a suspending
 * voice-aware setter that returns the device's reply (default level Low), a status request and
 * power-off.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo
import kotlinx.coroutines.flow.Flow

interface DeviceInfoRepository {
    val microphoneInfo: Flow<MicrophoneInfo>
    val voiceAwareInfo: Flow<VoiceAwareInfo>
    suspend fun setVoiceAwareInfo(level: VoiceAwareInfo.Level = VoiceAwareInfo.Level.Low): VoiceAwareInfo
    fun reqVoiceAwareStatus()
    /**
     * 设备关机
     */
    suspend fun powerOff()
}
