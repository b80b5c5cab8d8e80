/*
 * Declares wireless-mic settings. Noise suppression, microphone, sound effect and LED brightness
 * each have a flow and a setter, and mic notifications are read only.
 */
package com.galrifen.jbl.core.data.repository.device

import com.galrifen.jbl.core.data.repository.connection.model.LedBrightnessInfo
import com.galrifen.jbl.core.data.repository.connection.model.MicNotificationInfo
import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.model.NoiseSuppressionInfo
import com.galrifen.jbl.core.data.repository.connection.model.SoundEffectInfo
import kotlinx.coroutines.flow.Flow

interface WirelessMicRepository {

    fun getNoiseSuppressionInfo(): Flow<NoiseSuppressionInfo>

    suspend fun setNoiseSuppressionInfo(info: NoiseSuppressionInfo): NoiseSuppressionInfo

    fun getMicrophoneInfo(): Flow<MicrophoneInfo>

    /**
     * A one-shot read that may return null, unlike the non-null getMicrophoneInfo flow.
     */
    suspend fun getMicrophoneSettingInfo(): MicrophoneInfo?

    suspend fun setMicrophoneInfo(microphoneInfo: MicrophoneInfo): MicrophoneInfo

    fun getSoundEffectInfo(): Flow<SoundEffectInfo>

    /**
     * Returns nothing, unlike the other setters here, so the new state is read back from
     * getSoundEffectInfo.
     */
    suspend fun setSoundEffectInfo(info: SoundEffectInfo)

    fun getMicNotificationInfo():Flow<MicNotificationInfo>

    fun getLedBrightnessInfo(): Flow<LedBrightnessInfo>

    suspend fun sedLedBrightnessInfo(info: LedBrightnessInfo): LedBrightnessInfo
}
