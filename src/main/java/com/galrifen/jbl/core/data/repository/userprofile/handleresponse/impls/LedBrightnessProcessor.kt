/*
 * Handles an LED brightness response from a device by comparing it with the active profile's
 * lighting entry and recording any difference in the temporary profile store. The processor checks
 * the response type and feature support, then reads the active and temporary lighting entries
 * under the same key. It builds status and brightness values from the response, then either clears
 * those values from the temporary entry or writes the new ones through an update event. Any
 * Throwable raised along the way is logged and not rethrown.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.repository.connection.model.LedBrightnessInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.values.LightInfoSubIntValue
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileLightingInfo

import timber.log.Timber
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toInt
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileLightingInfo

class LedBrightnessProcessor(
    val key: String = FeatureType.LightingCombineInfo.key,
    val lightingRepository: Lazy<LightingRepository>
) : FeatureProcessor {
    /**
     * A getter rather than a stored value, so Timber.tag is called again on every access; a Timber
     * tag only applies to the log call that follows it.
     */
    private val logger
        get() = Timber.tag("LedBrightnessProcessor")

    override suspend fun processorFeature(
        isFakeResponse: Boolean,
        response: Response,
        userProfileRepository: UserProfileRepository,
        pid: String,
        activeProfile: ProfileItem
    ) {
        try {
            logger.d("processorFeature: pid=%s", pid.pid2DeviceId())
            // Any other response type is dropped here. Past this check the response is smart-cast,
            // which lets the mapping at the end of the file be called on it.
            if (response !is LedBrightnessInfo) {
                logger.e("type is error ,response=%s,", response)
                return
            }
            // Support is checked for SubLightBrightness, not for the combined lighting key this
            // processor reads and writes.
            if (!SupportFeatureTypeConfig.support(pid, FeatureType.SubLightBrightness)) {
                logger.e(
                    "%s don`t support ${FeatureType.SubLightBrightness} feature (id=%s)",
                    pid.pid2ProductName(),
                    activeProfile.profileId
                )
                return
            }
            val userProfileManager = userProfileRepository.userProfileManager
            // This is null when the active profile has no property for the key, or when that
            // property's value is null.
            val userProfileLightingInfo =
                userProfileManager.getActiveProperty(key, pid)?.value?.let {
                    it.toUserProfileLightingInfo()
                }
            logger.d("localUserProfileLightingInfo=%s", userProfileLightingInfo)

            val tempUserProfileManager = userProfileRepository.tempUserProfileManager
            val tempUserProfileLightingInfo =
                tempUserProfileManager.getProperty(pid, key)?.value?.let {
                    it.toUserProfileLightingInfo()
                }
            logger.d(
                "activeProfile=%s, tempUserProfileLightingInfo.setting2=%s, response=%s",
                activeProfile.profileName,
                tempUserProfileLightingInfo,
                response
            )

            val userProfileLightingInfoSetting2 = response.toUserProfileLightingInfoSetting2()
            // Only the values are compared; the timestamps differ on every call. With no active
            // entry, both left sides are null, so isSame holds only if the response's values are
            // null too. Example: active brightness 50 and response level 60 gives false.
            val isSame = userProfileLightingInfo?.status?.value == userProfileLightingInfoSetting2.status?.value &&
                    userProfileLightingInfo?.brightness?.value == userProfileLightingInfoSetting2.brightness?.value
            logger.d("processorFeature: isSame=%s", isSame)
            if (isSame) {
                logger.d("data is not change ,don`t update")
                val id = tempUserProfileLightingInfo?.selected?.id
                // When neither selected.id nor info2Selected is set, the temporary entry is
                // removed entirely. This includes the case where no temporary entry exists, so the
                // !! below is only reached with a non-null entry.
                if (id == null && tempUserProfileLightingInfo?.info2Selected == null) {
                    tempUserProfileManager.delProperty(pid, key)
                } else {
                    // Keep the temp selection but clear its status and brightness values
                    val setValue = (tempUserProfileLightingInfo!!.copy(
                            status = LightInfoSubIntValue(getCurrentTime(), null),
                            brightness = LightInfoSubIntValue(getCurrentTime(), null)
                        )).toJsonElement()
                    // The cleared copy is written back with fresh timestamps, so the temporary
                    // entry keeps its selection but no longer overrides the matching active
                    // values.
                    userProfileRepository.syncProcessEvent(
                        Event.UpdateTempPropertyEvent(
                            pid, key, setValue
                        )
                    )
                }
                return
            }
            // Without a temporary entry, a default UserProfileLightingInfo is the base. Only
            // status and brightness come from the response; other fields of an existing temporary
            // entry are kept.
            val setValue = ((tempUserProfileLightingInfo ?: UserProfileLightingInfo()).copy(
                    status = userProfileLightingInfoSetting2.status,
                    brightness = userProfileLightingInfoSetting2.brightness
                )).toJsonElement()
            userProfileRepository.syncProcessEvent(
                Event.UpdateTempPropertyEvent(
                    pid, key, setValue
                )
            )
            logger.d("UpdatePropertyEvent $response, setValue=%s", setValue)
        } catch (e: Throwable) {
            // Failures from the repositories, the JSON conversion or the events end here, so the
            // caller never sees them.
            logger.e(e, "handlerLedBrightnessResponse")
        }
    }
}

// Maps the device's LED state onto the profile's status and brightness fields
private fun LedBrightnessInfo.toUserProfileLightingInfoSetting2(): UserProfileLightingInfo {
    // Both fields share the current-time stamp. Status comes from enable via toInt, and brightness
    // takes level unchanged.
    return UserProfileLightingInfo(
        status = LightInfoSubIntValue(getCurrentTime(), enable.toInt()),
        brightness = LightInfoSubIntValue(getCurrentTime(), level)
    )
}
