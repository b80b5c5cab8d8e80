/*
 * Turns a noise-suppression response from a device into the noise-reduction level stored in that
 * device's temporary user-profile microphone info. The response must be a NoiseSuppressionInfo,
 * and the product must support both the combined microphone feature and sub-microphone noise
 * reduction; otherwise nothing is written. The mapped level is compared with the active profile's
 * stored level. If they match, the pending noise-reduction edit is cleared, and the whole temp
 * property is deleted when no other sub-setting remains. If they differ, the new level is merged
 * into the temp info and sent to the repository as an UpdateTempPropertyEvent.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.repository.connection.model.NoiseSuppressionInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileMicrophoneInfo
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.values.MicrophoneInfoSubIntValue
import com.galrifen.jbl.core.data.repository.userprofile.model.values.NoiseReductionLevel
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileMicrophoneInfo

import timber.log.Timber
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName

/**
 * The key names both the active-profile property and the temp property that are read and written,
 * and it appears in log text; it defaults to the combined microphone info key.
 */
class NoiseSuppressionInfoProcessor(
    val key: String = FeatureType.MicrophoneCombineInfo.key
) :
    FeatureProcessor {

    /**
     * Each read of this getter calls Timber.tag again, so the tag is set just before each log
     * call.
     */
    private val logger
        get() = Timber.tag("NoiseSuppressionInfoProcessor")

    override suspend fun processorFeature(
        isFakeResponse: Boolean,
        response: Response,
        userProfileRepository: UserProfileRepository,
        pid: String,
        activeProfile: ProfileItem
    ) {
        // Any exception in this block is caught and logged in onFailure and never reaches the
        // caller; each return@runCatching leaves only this block.
        runCatching {
            logger.d("processorFeature: pid=%s", pid.pid2DeviceId())
            if (response !is NoiseSuppressionInfo) {
                logger.e("type is error ,response=%s,", response)
                return@runCatching
            }
            // Both feature checks must pass, because the noise-reduction value lives inside the
            // combined microphone info.
            if (!SupportFeatureTypeConfig.support(pid, FeatureType.MicrophoneCombineInfo)) {
                logger.e(
                    "%s don`t support $key feature (id=%s)",
                    pid.pid2ProductName(),
                    activeProfile.profileId
                )
                return@runCatching
            }
            if (!SupportFeatureTypeConfig.support(pid, FeatureType.SubMicrophoneNoiseReduction)) {
                logger.e(
                    "%s don`t support ${FeatureType.SubMicrophoneNoiseReduction} feature (id=%s)",
                    pid.pid2ProductName(),
                    activeProfile.profileId
                )
                return@runCatching
            }

            val userProfileManager = userProfileRepository.userProfileManager
            // This is the baseline the new value is compared with; it is null when the active
            // profile holds no property for this key and pid.
            val activeProfileProperty = userProfileManager.getActiveProperty(key, pid)
            val preUserProfileMicrophoneInfo =
                activeProfileProperty?.value?.toUserProfileMicrophoneInfo()

            // This holds the pending, unsaved edits for the same key, whose other sub-settings
            // must be kept when noise reduction changes.
            val tempProperty = userProfileRepository.tempUserProfileManager.getProperty(pid, key)
            val tempUserProfileMicrophoneInfo = tempProperty?.value?.toUserProfileMicrophoneInfo()
            logger.d(
                "isPreset=%s, tempUserProfileMicrophoneInfo.noiseReduction=%s, response=%s",
                activeProfile.profileName,
                tempUserProfileMicrophoneInfo?.noiseReduction,
                response,
            )
            // 和预设数据对比，相等不更新
            val newVal = mapper(response)
            // newVal is a non-null Int, so a missing baseline makes isSame false and the new value
            // is written. For example, baseline 2 and newVal 2 give true.
            val isSame = preUserProfileMicrophoneInfo?.noiseReduction?.value == newVal
            logger.d("processorFeature: isSame=%s", isSame)
            if (isSame) {
                logger.d("data is not change ,don`t update")
                // The equalizer is tested for null as a whole, while the other sub-settings are
                // tested by their value.
                if (tempUserProfileMicrophoneInfo?.sidetone?.value == null && tempUserProfileMicrophoneInfo?.dynamicRangeControl?.value == null
                    && tempUserProfileMicrophoneInfo?.noiseGate?.value == null
                    && tempUserProfileMicrophoneInfo?.polarPattern?.value == null
                    && tempUserProfileMicrophoneInfo?.noiseSuppression?.value == null
                    && tempUserProfileMicrophoneInfo?.soundEffect?.value == null
                    && tempUserProfileMicrophoneInfo?.equalizer == null
                ) {
                    // With no other pending sub-setting, the temp property is removed so it no
                    // longer differs from the preset.
                    userProfileRepository.tempUserProfileManager.delProperty(pid, key)
                } else {
                    // Other pending edits are kept, and only noise reduction is reset to a null
                    // value with a fresh timestamp, which withdraws the pending change.
                    val setValue = (tempUserProfileMicrophoneInfo
                        ?: UserProfileMicrophoneInfo()).copy(
                        noiseReduction = MicrophoneInfoSubIntValue(
                            getCurrentTime(),
                            null
                        )
                    ).toJsonElement()
                    val event =
                        Event.UpdateTempPropertyEvent(pid, key, setValue)
                    userProfileRepository.syncProcessEvent(event)
                }
                return@runCatching
            }

            // When there is no temp info, an empty UserProfileMicrophoneInfo is the starting
            // point, so only noiseReduction gets set.
            val setValue = (tempUserProfileMicrophoneInfo
                ?: UserProfileMicrophoneInfo()).copy(
                noiseReduction = MicrophoneInfoSubIntValue(
                    getCurrentTime(),
                    newVal
                )
            ).toJsonElement()
            val event =
                Event.UpdateTempPropertyEvent(pid, key, setValue)
            userProfileRepository.syncProcessEvent(event)
            logger.d("UpdatePropertyEvent $response, setValue=%s,", setValue)
        }.onFailure {
            logger.e(it, "NoiseSuppressionInfoProcessor")
        }
    }

    /**
     * Returns the ordinal of a NoiseReductionLevel, not its actualLevel, so the stored Int depends
     * on the enum's declaration order.
     */
    private fun mapper(noiseSuppressionInfo: NoiseSuppressionInfo): Int {
        // 环降开关由 enable 字段决定，档位由 level 字段决定。
        if (!noiseSuppressionInfo.enable) {
            return NoiseReductionLevel.Off.ordinal // 关闭
        }
        // Thresholds are checked from lowest to highest, so the first threshold that the level
        // does not exceed decides. Any level above Mid's actualLevel falls through to High.
        if (noiseSuppressionInfo.level <= NoiseReductionLevel.Low.actualLevel) {
            return NoiseReductionLevel.Low.ordinal //弱
        }
        if (noiseSuppressionInfo.level <= NoiseReductionLevel.Mid.actualLevel) {
            return NoiseReductionLevel.Mid.ordinal //中
        }
        return NoiseReductionLevel.High.ordinal //强
    }
}
