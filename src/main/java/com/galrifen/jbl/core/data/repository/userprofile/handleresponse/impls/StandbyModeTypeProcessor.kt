/*
 * Turns a standby-mode response for a device into a change to the temporary power property. It
 * first checks that the response is a StandbyModeType and that the product supports both the power
 * feature and its standby sub-feature. It then compares the response's ordinal with the standby
 * value in the active profile. If they are equal, the pending temporary standby is dropped.
 * Otherwise the temporary power object is given the new ordinal. Temporary changes are sent as
 * update events through the repository.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.StandbyModeType
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfilePower
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.values.PowerSubIntValue
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfilePower
import timber.log.Timber

/**
 * key names the property used for the reads, the delete and the events, but the support checks
 * always use FeatureType.Power, whatever key is passed.
 */
class StandbyModeTypeProcessor(val key: String = FeatureType.Power.key) :
    FeatureProcessor {
    private val logger get() = Timber.tag("StandbyModeTypeProcessor")

    override suspend fun processorFeature(
        isFakeResponse: Boolean,
        response: Response,
        userProfileRepository: UserProfileRepository,
        pid: String,
        activeProfile: ProfileItem
    ) {
        // Any throwable from the checks or the suspend calls is logged and swallowed here, so the
        // caller never sees a failure.
        try {
            logger.d("processorFeature: pid=%s", pid.pid2DeviceId())
            if (response !is StandbyModeType) {
                logger.e("type is error ,response=%s,", response)
                return
            }
            if (!SupportFeatureTypeConfig.support(
                    pid,
                    FeatureType.Power
                )
            ) {
                logger.e("%s don`t support $key feature (id=%s)", pid.pid2ProductName(), activeProfile.profileId)
                return
            }
            if (!SupportFeatureTypeConfig.support(
                    pid,
                    FeatureType.SubPowerStandbyStatus
                )
            ) {
                logger.e("%s don`t support ${FeatureType.SubPowerStandbyStatus} feature (id=%s)", pid.pid2ProductName(), activeProfile.profileId)
                return
            }
            // This is null when the active profile has no power property or no value for this pid.
            val activeUserPower = userProfileRepository.userProfileManager.getActiveProperty(
                key,
                pid
            )?.value?.toUserProfilePower()
            val tempUserProfilePower =
                userProfileRepository.tempUserProfileManager.getProperty(pid, key)?.value
                    ?.toUserProfilePower()
            logger.d("tempUserProfilePower=%s", tempUserProfilePower)
            val tempUserProfileManager =
                userProfileRepository.tempUserProfileManager
            logger.d("isPreset=${activeProfile.profileName}, ${response.name}:${response.ordinal}")
            // Example: active standby 1 with response ordinal 1 means no change. When the active
            // standby is missing, null is compared with an Int, so the response always counts as a
            // change.
            val isNoChange = activeUserPower?.standby?.value == response.ordinal
            logger.d("processorFeature: isSame=%s", isNoChange)
            if (isNoChange) {
                logger.d("data is not change ,don`t update")
                // The temporary entry is deleted when it has no auto power off level left. That
                // includes the case where no temporary entry exists at all.
                if (tempUserProfilePower?.autoPowerOffLevel == null) {
                    tempUserProfileManager.delProperty(
                        pid,
                        this@StandbyModeTypeProcessor.key
                    )
                } else {
                    // Keeps the pending auto power off level but clears standby with a fresh time,
                    // so the temporary entry no longer carries a standby difference.
                    val newTempProfilePower =
                        tempUserProfilePower.copy(
                            standby = PowerSubIntValue(
                                updateTime = getCurrentTime(),
                                value = null
                            )
                        )
                    val event =
                        Event.UpdateTempPropertyEvent(
                            pid,
                            key,
                            newTempProfilePower.toJsonElement()
                        )
                    userProfileRepository.syncProcessEvent(event)
                }
                return
            }
            // With no temporary entry, a default UserProfilePower is used, so the other power
            // fields keep their defaults.
            val newTempProfilePower =
                (tempUserProfilePower ?: UserProfilePower()).copy(
                    standby = PowerSubIntValue(
                        updateTime = getCurrentTime(), value = response.ordinal
                    )
                )
            val element = newTempProfilePower.toJsonElement()
            val event =
                Event.UpdateTempPropertyEvent(
                    pid,
                    key,
                    element
                )
            // The temporary property is written only through this event handled by the repository,
            // not directly on tempUserProfileManager.
            userProfileRepository.syncProcessEvent(event)
            logger.d("UpdatePropertyEvent ${response.ordinal}, setValue=%s", element)
        } catch (e: Throwable) {
            logger.e(e, "handlerAutoStandbyResponse")
        }
    }

}
