/*
 * Emits whether the device's voice prompt can be upgraded, and recomputes whenever the device
 * prompt, the debug cycle-check flag or the OTA info for the address changes. The OTA info's tone
 * entry for the device's language key is compared with the version the device reports. The result
 * is false when there is no OTA info, the voice type is NONE, no tone entry matches or the device
 * version is null or empty.
 */
package com.galrifen.jbl.core.domain

import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository
import com.galrifen.jbl.core.data.repository.connection.model.MultiLangVoicePrompt
import com.galrifen.jbl.core.data.repository.device.VoicePromptsRepository
import com.galrifen.jbl.core.model.data.Version
import com.galrifen.jbl.core.network.model.OtaInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import org.koin.core.annotation.Factory
import timber.log.Timber

@Factory
class GetVoicePromptsUpgradableUseCase(
    private val voicePromptsRepository: VoicePromptsRepository,
    private val debugConfigRepository: DebugConfigRepository,
    private val getOtaInfoUseCase: GetOtaInfoUseCase
) {
    private val logger
        get() = Timber.tag(TAG)

    operator fun invoke(
        address: String
    ): Flow<Boolean> {
        // combine emits nothing until all three flows have emitted at least once, and then re-runs
        // this block on any later emission from any of them.
        return combine(
            voicePromptsRepository.getMultiLangVoicePrompt(),
            debugConfigRepository.otaCycleCheck,
            getOtaInfoUseCase.invoke(address)
        ) { multiLangVoicePrompt: MultiLangVoicePrompt, isOtaCycleCheckFlow: Boolean, otaConfig: OtaInfo? ->
            val hasNewTone: Boolean
            logger.d(
                "upgradable: voiceType=%s, otaConfig=%s ver=%s",
                multiLangVoicePrompt.voiceType, otaConfig, multiLangVoicePrompt.version
            )
            hasNewTone = if (otaConfig == null || multiLangVoicePrompt.voiceType == MultiLangVoicePrompt.VoiceType.NONE) {
                false
            } else {
                val info =
                    otaConfig.tone.get(multiLangVoicePrompt.languageType.key)
                var deviceVersion = multiLangVoicePrompt.version
                if (info == null || deviceVersion.isNullOrEmpty()) {
                    false
                } else if (isOtaCycleCheckFlow) {
                    // With cycle check enabled, an equal version also counts as upgradable
                    info.version.compareTo(Version.fromString(deviceVersion)) >= 0
                } else {
                    // Only a strictly newer server version counts here, so equal versions give
                    // false in this branch but true in the cycle-check branch above.
                    info.version.compareTo(
                        Version.fromString(deviceVersion)
                    ) > 0
                }
            }
            hasNewTone
        }
    }

    companion object {
        private const val TAG = "GetVoicePromptsUpgradableUseCase"
    }
}
