/*
 * Declares the contract for wireless microphone settings. Five flows expose notification, sound
 * effect, noise suppression, microphone and LED brightness state. Suspend functions apply changes.
 * All setters except setSoundEffectInfo return a value of the matching type, as does
 * getMicrophoneSettingInfo.
 */
package com.galrifen.jbl.core.data.repository.connection.repository

import com.galrifen.jbl.core.data.repository.connection.model.LedBrightnessInfo
import com.galrifen.jbl.core.data.repository.connection.model.MicNotificationInfo
import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.model.NoiseSuppressionInfo
import com.galrifen.jbl.core.data.repository.connection.model.SoundEffectInfo

import kotlinx.coroutines.flow.Flow

interface WirelessMicRepository {
    val micNotificationInfo: Flow<MicNotificationInfo>
    val soundEffectInfo: Flow<SoundEffectInfo>
    val noiseSuppressionInfo: Flow<NoiseSuppressionInfo>
    val microphoneInfo: Flow<MicrophoneInfo>
    val ledBrightnessInfo: Flow<LedBrightnessInfo>

    suspend fun setSoundEffectInfo(info: SoundEffectInfo)
    suspend fun setNoiseSuppressionInfo(info: NoiseSuppressionInfo): NoiseSuppressionInfo
    /**
     * Takes the enable flag and level as separate values rather than a whole MicrophoneInfo.
     */
    suspend fun setMicrophoneInfoLevel(enable: Boolean, level: Int): MicrophoneInfo
    suspend fun sedLedBrightnessInfo(info: LedBrightnessInfo): LedBrightnessInfo
    suspend fun getMicrophoneSettingInfo(): MicrophoneInfo
}
