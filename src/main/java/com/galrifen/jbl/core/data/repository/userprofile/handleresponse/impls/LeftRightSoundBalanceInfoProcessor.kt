/*
 * Reconciles a device's left/right sound balance report with the stored user profile.
 * processorFeature checks the response type and whether the product supports the feature, then
 * reads the active profile's stored value and any pending temporary value. It compares the stored
 * status and level with the report. A differing report is written to the temporary store through
 * an UpdateTempPropertyEvent, while a matching one removes any temporary entry for that pid and
 * key. Any exception inside the body is logged and not rethrown.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.repository.connection.model.LeftRightSoundBalanceInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension
import com.galrifen.jbl.core.data.repository.userprofile.helper.currentTime
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.values.LeftRightSoundBalanceInfoSubIntValue
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileLeftRightSoundBalanceInfo

import timber.log.Timber
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toBoolean
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileLeftRightSoundBalanceInfo
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toInt

/**
 * key names the property in both the active and temporary stores and appears in the
 * unsupported-feature log message.
 */
class LeftRightSoundBalanceInfoProcessor(val key: String = FeatureType.LeftRightSoundBalanceInfo.key) :
    FeatureProcessor {
    private val logger
        get() = Timber.tag("LeftRightSoundBalanceInfoProcessor")


    override suspend fun processorFeature(
        isFakeResponse: Boolean, response: Response, userProfileRepository: UserProfileRepository, pid: String, activeProfile: ProfileItem
    ) {
        try {
            logger.d("processorFeature: pid=%s", pid.pid2DeviceId())
            // Returning here lets the later code read response.enable and response.level through
            // the smart cast.
            if (response !is LeftRightSoundBalanceInfo) {
                logger.e("type is error ,response=%s,", response)
                return
            }

            val support = SupportFeatureTypeConfig.support(
                pid, FeatureType.LeftRightSoundBalanceInfo
            )
            // An unsupported product returns before either store is read or written.
            if (support.not()) {
                logger.e(
                    "%s don`t support " + key + " feature (id=%s)", pid.pid2ProductName(), activeProfile.profileId
                )
                return
            }
            val userProfileManager = userProfileRepository.userProfileManager
            // This is null when the active profile holds no property for key, or when that
            // property has no value.
            val localUserProfileLeftRightSoundBalanceInfo =
                userProfileManager.getActiveProperty(key, pid)?.value
                    ?.let { it.toUserProfileLeftRightSoundBalanceInfo() }
            logger.d("localUserProfileLeftRightSoundBalanceInfo=%s", localUserProfileLeftRightSoundBalanceInfo)

            val tempUserProfileManager = userProfileRepository.tempUserProfileManager
            // The temporary value is only logged; the comparison below uses the active profile's
            // value alone.
            val tempUserProfileLeftRightSoundBalanceInfo =
                tempUserProfileManager.getProperty(pid, key)?.value
                    ?.let { it.toUserProfileLeftRightSoundBalanceInfo() }
            logger.d("activeProfile=%s, tempUserProfileLeftRightSoundBalanceInfo=%s, response=%s", activeProfile.profileName, tempUserProfileLeftRightSoundBalanceInfo, response)
            // When no stored value exists, both left-hand sides are null, so a report with
            // non-null fields counts as changed. For example, a stored level of 3 against a
            // reported level of 5 gives isSame false.
            val isSame = localUserProfileLeftRightSoundBalanceInfo?.status?.value?.let { it.toBoolean() } == response.enable
                    && localUserProfileLeftRightSoundBalanceInfo?.level?.value == response.level
            logger.d("processorFeature: isSame=%s", isSame)
            if (isSame.not()) {
                // Both sub-values carry the same currentTime, and enable is stored as an int
                // through toInt.
                val setValue = (UserProfileLeftRightSoundBalanceInfo(
                        LeftRightSoundBalanceInfoSubIntValue(currentTime, response.enable.toInt()),
                        LeftRightSoundBalanceInfoSubIntValue(currentTime, response.level)
                    )).toJsonElement()
                // The change goes only to the temporary store; the active profile is left as it
                // is.
                userProfileRepository.syncProcessEvent(Event.UpdateTempPropertyEvent(pid, key, setValue))
                logger.d("UpdatePropertyEvent $response, setValue=%s", setValue)
            } else {
                logger.d("data is not change ,don`t update")
                // The report matches the active profile, so any pending temporary value for this
                // pid and key is dropped.
                tempUserProfileManager.delProperty(pid, key)
            }
        } catch (e: Throwable) {
            logger.e(e, "handlerLeftRightSoundBalanceInfoResponse")
        }
    }
}
