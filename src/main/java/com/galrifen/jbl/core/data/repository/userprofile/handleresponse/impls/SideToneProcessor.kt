/*
 * Reconciles a side-tone level reported by the device with the user's stored microphone settings
 * for a product id. The active profile's stored microphone info and the temporary (pending) copy
 * are both read under the same key. The reported level is compared with the active side-tone
 * value. When they match, the temporary side-tone entry is cleared, or the whole temporary
 * property is deleted if nothing else is left in it. When they differ, the temporary copy is
 * updated through a repository event.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileMicrophoneInfo
import com.galrifen.jbl.core.data.repository.userprofile.helper.currentTime
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.values.MicrophoneInfoSubIntValue
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileMicrophoneInfo

import timber.log.Timber

/**
 * 处理 SideTone 数据
 * handlerSidetoneResponse
 *
 * @property logger Logger 对象
 */
class SideToneProcessor(
    val key: String = FeatureType.MicrophoneCombineInfo.key
) : FeatureProcessor {

    /**
     * A getter, so each access builds a fresh tagged tree instead of caching one.
     */
    private val logger: Timber.Tree
        get() = Timber.tag("SideToneProcessor")

    /**
     * Runs in a fixed order: type check, two feature-support checks, then the read, compare and
     * write steps. Any failed check ends the call with only a log entry. isFakeResponse is not
     * read here.
     */
    override suspend fun processorFeature(
        isFakeResponse: Boolean,
        response: Response,
        userProfileRepository: UserProfileRepository,
        pid: String,
        activeProfile: ProfileItem
    ) {
        // runCatching is inline, so each bare return below leaves processorFeature itself.
        // Exceptions from the lookups, conversions or events end up in onFailure instead of
        // propagating.
        runCatching {
            logger.d("processorFeature: pid=%s", pid.pid2DeviceId())
            if (response !is VoiceAwareInfo) {
                logger.e("type is error ,response=%s,", response)
                return
            }
            // Both MicrophoneCombineInfo and SubMicrophoneSideTone must be supported for the pid.
            // The combined-info check names the feature type directly rather than going through
            // key.
            if (!SupportFeatureTypeConfig.support(pid, FeatureType.MicrophoneCombineInfo)) {
                logger.e(
                    "%s don`t support $key feature (id=%s)",
                    pid.pid2ProductName(),
                    activeProfile.profileId
                )
                return
            }
            if (!SupportFeatureTypeConfig.support(pid, FeatureType.SubMicrophoneSideTone)) {
                logger.e(
                    "%s don`t support ${FeatureType.SubMicrophoneSideTone} feature (id=%s)",
                    pid.pid2ProductName(),
                    activeProfile.profileId
                )
                return
            }

            // The active value is the baseline that decides whether the device's level counts as a
            // change.
            val activeProperty =
                (userProfileRepository.userProfileManager.getActiveProperty(key, pid))
            val userProfileMicrophoneInfo =
                activeProperty?.value?.toUserProfileMicrophoneInfo()
            // The temporary copy holds pending edits. It is the only store this method changes.
            val tempProperty =
                userProfileRepository.tempUserProfileManager.getProperty(pid, key)
            val tempUserProfileMicrophoneInfo =
                tempProperty?.value?.toUserProfileMicrophoneInfo()
            logger.d(
                "pid=%s, isPreset=%s, tempUserProfileMicrophoneInfo=%s, response=%s",
                pid,
                activeProfile.profileName,
                tempUserProfileMicrophoneInfo,
                response.level.code
            )
            // If there is no active property or no side-tone value, the left side is null. For
            // example, active sidetone 2 with reported level 2 gives true; reported level 3 gives
            // false.
            val isSame = userProfileMicrophoneInfo?.sidetone?.value == (response.level.code)
            logger.d("processorFeature: isSame=%s", isSame)
            if (isSame) {
                logger.d("data is not change ,don`t update")
                // 判断滤波器值为空就要删除对应属性
                if (
                    tempUserProfileMicrophoneInfo?.dynamicRangeControl?.value == null
                    && tempUserProfileMicrophoneInfo?.noiseGate?.value == null
                    && tempUserProfileMicrophoneInfo?.noiseReduction?.value == null
                    && tempUserProfileMicrophoneInfo?.polarPattern?.value == null
                    && tempUserProfileMicrophoneInfo?.noiseSuppression?.value == null
                    && tempUserProfileMicrophoneInfo?.soundEffect?.value == null
                    && tempUserProfileMicrophoneInfo?.equalizer == null
                ) {
                    userProfileRepository.tempUserProfileManager.delProperty(pid, key)
                } else {
                    // 其他属性仍有值：清空 sidetone 的值，保留其余属性
                    val setValue =
                        tempUserProfileMicrophoneInfo?.copy(
                            sidetone = MicrophoneInfoSubIntValue(
                                updateTime = currentTime,
                                value = null
                            )
                        )!!.toJsonElement()
                    userProfileRepository.syncProcessEvent(
                        Event.UpdateTempPropertyEvent(
                            pid = pid,
                            key = key,
                            value = setValue
                        )
                    )
                }
            } else {
                // With no temporary copy, a default UserProfileMicrophoneInfo is used, so only the
                // side-tone field is filled. For example, a reported level of 3 stores sidetone 3
                // stamped with currentTime.
                val setValue =
                    (tempUserProfileMicrophoneInfo
                        ?: UserProfileMicrophoneInfo()).copy(
                        sidetone = MicrophoneInfoSubIntValue(
                            updateTime = currentTime,
                            value = response.level.code
                        )
                    ).toJsonElement()
                // The write goes through syncProcessEvent rather than a direct setProperty call on
                // the temporary manager.
                userProfileRepository.syncProcessEvent(
                    Event.UpdateTempPropertyEvent(
                        pid = pid,
                        key = key,
                        value = setValue
                    )
                )
                logger.d(
                    "UpdatePropertyEvent response=%s, isPreset=%s, activeProfile=%s, setValue=%s",
                    response,
                    activeProfile.profileName,
                    activeProfile.profileId,
                    setValue,
                )
            }
        }.onFailure {
            // Logs the failure. The error is not rethrown, so callers see a normal return.
            logger.e(it, "handlerSidetoneResponse: VoiceAwareInfo")
        }
    }
}
