/*
 * Exposes firmware version, microphone availability, microphone settings and voice-aware state as
 * flows. Suspend setters send microphone info or a voice-aware level and return an info object.
 * powerOff suspends, while reqVoiceAwareStatus does not and returns nothing.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.data.repository.connection.model.MicAvailability
import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo
import kotlinx.coroutines.flow.Flow

interface DeviceInfoRepository {
    val fullFirmwareVersion: Flow<String?>

    val micAvailability: Flow<MicAvailability>

    val microphoneInfo: Flow<MicrophoneInfo>

    val voiceAwareInfo: Flow<VoiceAwareInfo>

    suspend fun powerOff()

    fun reqVoiceAwareStatus()

    suspend fun setMicrophoneInfo(microphoneInfo: MicrophoneInfo): MicrophoneInfo

    suspend fun setVoiceAwareInfo(level: VoiceAwareInfo.Level): VoiceAwareInfo
}
