/*
 * Handles a MicrophoneInfoSplitEnable response for one device pid. It ignores other response
 * types, and it requires the device to support both the combined microphone info feature and the
 * sub-microphone status feature before it reads the stored microphone info. The value from the
 * active profile and the value from the temporary profile, both stored under key, are parsed with
 * toUserProfileMicrophoneInfo and logged with the response; neither store is written here. Any
 * throwable raised inside is caught and logged, so the caller sees a normal return.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.split.MicrophoneInfoSplitEnable
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig.support
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileMicrophoneInfo
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem

import timber.log.Timber

/**
 * key defaults to the combined microphone info key and is used for both property lookups and the
 * log text, while the support checks below use FeatureType values directly rather than key.
 */
class MicrophoneInfoSplitEnableProcessor constructor(val key: String = FeatureType.MicrophoneCombineInfo.key) :
    FeatureProcessor {

    // A Timber tag only applies to the next log call, so it is set on every access
    private val logger: Timber.Tree
        get() = Timber.tag("MicrophoneInfoEnableProcessor")

    override suspend fun processorFeature(
        isFakeResponse:Boolean,
        response: Response,
        userProfileRepository: UserProfileRepository,
        pid: String,
        activeProfile: ProfileItem
    ){
        try {
            logger.d("processorFeature: pid=%s",
                pid.pid2DeviceId())
            // Processors receive a general Response, so a response of another type is logged and
            // dropped before anything depends on its fields.
            if (response !is MicrophoneInfoSplitEnable) {
                logger.e("type is error ,response=%s,", response)
                return
            }
            if (!support(
                    pid,FeatureType.MicrophoneCombineInfo
                )
            ) {
                logger.e(
                    "%s don`t support " + key + " feature (id=%s)",
                    pid.pid2ProductName(),
                    activeProfile.profileId
                )
                return
            }
            // Both features must be supported, so a device that has the combined info but lacks
            // sub-microphone status stops here.
            if (!support(
                    pid,FeatureType.SubMicrophoneStatus
                )
            ) {
                logger.e(
                    "%s don`t support " + key + "." + FeatureType.SubMicrophoneStatus.key + " feature (id=%s)",
                    pid.pid2ProductName(),
                    activeProfile.profileId
                )
                return
            }
            val userProfileMicrophoneInfo = userProfileRepository.userProfileManager
                .getActiveProperty(key, pid)?.value.let {
                    it?.toUserProfileMicrophoneInfo()
                }
            val userProfileTempMicrophoneInfo =
                userProfileRepository.tempUserProfileManager.getProperty(pid, key)?.value?.let {
                    it.toUserProfileMicrophoneInfo()
                }
            logger.d(
                "isPreset=%s, tempUserProfileMicrophoneInfo=%s, response=%s",
                activeProfile.profileName,
                userProfileTempMicrophoneInfo,
                response
            )
        }catch (t:Throwable){
            logger.e(
                t,
                "handlerMicrophoneInfoResponse"
            )
        }
    }
}
