/*
 * Checks a MicrophoneInfoSplitGainLevel response for one device pid. Other response types are
 * logged and ignored, and the device must support the combined microphone info feature and then
 * the sub-microphone volume feature. Once both checks pass, nothing further is done with the
 * response. Any throwable raised along the way is caught and logged instead of reaching the
 * caller.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.split.MicrophoneInfoSplitGainLevel
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig.support
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem

import timber.log.Timber

/**
 * key defaults to the combined microphone info key and appears only in log text, while the support
 * checks use FeatureType values directly.
 */
class MicrophoneInfoSplitGainLevelProcessor constructor(
    val key: String = FeatureType.MicrophoneCombineInfo.key
) :
    FeatureProcessor {

    // A Timber tag only applies to the next log call, so it is set on every access
    private val logger: Timber.Tree
        get() = Timber.tag("MicrophoneInfoSplitGainLevelProcessor")

    override suspend fun processorFeature(
        isFakeResponse: Boolean,
        response: Response,
        userProfileRepository: UserProfileRepository,
        pid: String,
        activeProfile: ProfileItem
    ) {

        try {
            logger.d(
                "processorFeature: pid=%s",
                pid.pid2DeviceId()
            )
            // A response of another type is logged, and the method returns without touching the
            // profile repository.
            if (response !is MicrophoneInfoSplitGainLevel) {
                logger.e("type is error ,response=%s,", response)
                return
            }
            if (!support(
                    pid, FeatureType.MicrophoneCombineInfo
                )
            ) {
                logger.e(
                    "%s don`t support " + key + " feature (id=%s)",
                    pid.pid2ProductName(),
                    activeProfile.profileId
                )
                return
            }
            if (!support(
                    pid, FeatureType.SubMicrophoneVolume
                )
            ) {
                // The FeatureType value itself is concatenated here, so this message shows its
                // string form rather than its key.
                logger.e(
                    "%s don`t support " + FeatureType.SubMicrophoneVolume + " feature (id=%s)",
                    pid.pid2ProductName(),
                    activeProfile.profileId
                )
                return
            }


        } catch (t: Throwable) {
            // Errors from pid2DeviceId, pid2ProductName or support end here as a log entry, and
            // the suspend call still returns normally.
            logger.e(
                t,
                "MicrophoneInfoSplitGainLevelProcessor"
            )
        }
    }

}
