/*
 * Handles a device response that carries the manual adaptive ANC level and reconciles it with the
 * active profile and the temporary profile cache. The response is checked in order: its type,
 * whether the product supports the feature, and whether the current ASC state is noise cancelling.
 * It then compares the reported level with the level stored in the active profile. If they match,
 * the level is cleared from the temporary entry, or the whole entry is dropped. If they differ,
 * the new level is written into the temporary entry through an update event.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.split.AscAdvanceInfoSplitManualAdaptiveAncLevel
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileAmbientSoundControl
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.Property
import com.galrifen.jbl.core.data.repository.userprofile.model.values.AmbientSoundControlSubIntValue
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileAmbientSoundControl

import kotlinx.coroutines.flow.firstOrNull

import timber.log.Timber

/**
 * Both the active property and the temporary property are looked up under this key for the given
 * pid; by default it is the AscInfo feature key.
 */
class AscAdvanceInfoSplitManualAdaptiveAncLevelProcess(
    val key: String = FeatureType.AscInfo.key,
    val dataHolder: DataHolder
) : FeatureProcessor {

    private fun logger() = Timber.tag("AdaptiveAncLevelProcessor")

    override suspend fun processorFeature(
        isFakeResponse: Boolean,
        response: Response,
        userProfileRepository: UserProfileRepository,
        pid: String,
        activeProfile: ProfileItem
    ) {
        // Any Throwable raised below is logged under the tag in the catch block and not rethrown,
        // so the caller never sees a failure.
        try {

            logger().d("processorFeature: pid=%s", pid.pid2DeviceId())
            if (response !is AscAdvanceInfoSplitManualAdaptiveAncLevel) {
                logger().e("type is error ,response=%s,", response)
                return
            }
            val type = FeatureType.SubAscManualAdaptiveAncLevel
            if (!SupportFeatureTypeConfig.support(pid, type)) {
                logger().e("%s don`t support $type feature (id=%s)", pid.pid2ProductName(), activeProfile.profileId)
                // 不支持测 feature
                return
            }

            // Only the first value emitted by the ascInfo flow is read. If the flow completes
            // without a value, asc is null and the state check returns early.
            val asc = dataHolder.ascInfo.firstOrNull()
            if (asc?.state != AscInfo.State.AmbientNoiseCanceling) { //不是ANC 模式 不处理
                logger().d("asc !=ANC return")
                return
            }
            // 当前配置
            val activeProperty: Property? =
                userProfileRepository.userProfileManager.getActiveProperty(key, pid)
            val activeValue = activeProperty?.value?.run {
                this.toUserProfileAmbientSoundControl()
            }

            //临时缓存
            val tempUserProfileManager = userProfileRepository.tempUserProfileManager
            val tempProperty = tempUserProfileManager.getProperty(pid, key)
            val tempUserProfileAscInfo = tempProperty?.value?.run {
                this.toUserProfileAmbientSoundControl()
            }

            logger().d("ManualAdaptiveAncLevel activeProfile=%s:%s, tempUserProfileAscInfo=%s, response=%s",
                activeProfile.profileName,
                activeProfile.profileId,
                tempUserProfileAscInfo,
                response
            )

            // Both sides are compared as plain values. For example, a stored level of 3 and a
            // response of 3 give true, while 3 and 5 give false and lead to the write at 108. With
            // no active property the left side is null.
            val isSame = activeValue?.manualAdaptiveAncLevel?.value == response.manualAdaptiveAncLevel
            logger().d("processorFeature: isSame=%s", isSame)
            //是否与真实profile 一致

            if (isSame) {
                logger().d("data is not change ,don`t update")
                // 是否需要移除临时缓存
                if (tempUserProfileAscInfo?.status?.value == null &&
                    tempUserProfileAscInfo?.adaptiveAnc?.value == null &&
                    tempUserProfileAscInfo?.earCanalCompensation?.value == null &&
                    tempUserProfileAscInfo?.leakageCompensation?.value == null &&
                    tempUserProfileAscInfo?.ambientAwareLevel?.value == null
                ) {
                    // This branch is reached when there is no temporary entry at all, or when the
                    // entry has no status, adaptive ANC, ear canal, leakage or ambient aware
                    // value. Its own level is not checked, so the whole entry is removed.
                    logger().d("is same del feature=%s", key)
                    tempUserProfileManager.delProperty(pid, key)
                    return
                }
                // The entry cannot be null here, because a null entry passes every check above and
                // returns. Its other sub-values are kept, and the level is replaced by a null
                // value stamped with the current time.
                val json = tempUserProfileAscInfo!!.copy(manualAdaptiveAncLevel = AmbientSoundControlSubIntValue(getCurrentTime(), null)).toJsonElement()
                userProfileRepository.syncProcessEvent(
                    Event.UpdateTempPropertyEvent(
                        pid,
                        key,
                        json
                    )
                )
                return
            }
            // When no temporary entry exists, a default object is used, so the written entry holds
            // only the new level on top of the defaults.
            val userProfileAmbientSoundControl = tempUserProfileAscInfo ?: UserProfileAmbientSoundControl()
            val setValue = userProfileAmbientSoundControl.copy(manualAdaptiveAncLevel = AmbientSoundControlSubIntValue(
                getCurrentTime(),
                response.manualAdaptiveAncLevel
            )).toJsonElement()
            // Only the temporary property is updated through the repository event. The active
            // profile's stored value is left as it is.
            userProfileRepository.syncProcessEvent(
                Event.UpdateTempPropertyEvent(
                    pid,
                    key,
                    setValue
                )
            )

            logger().d("UpdatePropertyEvent ${response}, setValue=%s", setValue)
        } catch (e: Throwable) {
            logger().e(e, "NoiseSuppressionInfoProcessor")
        }

    }
}
