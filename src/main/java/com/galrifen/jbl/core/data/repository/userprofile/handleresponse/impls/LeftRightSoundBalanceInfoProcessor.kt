package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.repository.connection.model.LeftRightSoundBalanceInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension
import com.galrifen.jbl.core.data.repository.userprofile.helper.currentTime
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.values.LeftRightSoundBalanceInfoSubIntValue
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileLeftRightSoundBalanceInfo

import timber.log.Timber

class LeftRightSoundBalanceInfoProcessor(val key: String = FeatureType.LeftRightSoundBalanceInfo.key) :
    FeatureProcessor {
    private val logger
        get() = Timber.tag("LeftRightSoundBalanceInfoProcessor")


    override suspend fun processorFeature(
        isFakeResponse: Boolean, response: Response, userProfileRepository: UserProfileRepository, pid: String, activeProfile: ProfileItem
    ) {
        try {
            logger.d("processorFeature: pid=%s", Extension.pid2DeviceId(pid))
            if (response !is LeftRightSoundBalanceInfo) {
                logger.e("type is error ,response=%s,", response)
                return
            }

            val support = SupportFeatureTypeConfig.support(
                pid, FeatureType.LeftRightSoundBalanceInfo
            )
            // Unsupported products return before any profile is read or any temp entry is removed.
            if (support.not()) {
                logger.e(
                    "%s don`t support " + key + " feature (id=%s)", Extension.pid2ProductName(pid), activeProfile.profileId
                )
                return
            }
            val userProfileManager = userProfileRepository.userProfileManager
            val localUserProfileLeftRightSoundBalanceInfo =
                userProfileManager.getActiveProperty(key, pid)?.value
                    ?.let { Extension.toUserProfileLeftRightSoundBalanceInfo(it) }
            logger.d("localUserProfileLeftRightSoundBalanceInfo=%s", localUserProfileLeftRightSoundBalanceInfo)

            val tempUserProfileManager = userProfileRepository.tempUserProfileManager
            // The argument order here is (pid, key), while getActiveProperty takes (key, pid).
            val tempUserProfileLeftRightSoundBalanceInfo =
                tempUserProfileManager.getProperty(pid, key)?.value
                    ?.let { Extension.toUserProfileLeftRightSoundBalanceInfo(it) }
            logger.d("activeProfile=%s, tempUserProfileLeftRightSoundBalanceInfo=%s, response=%s", activeProfile.profileName, tempUserProfileLeftRightSoundBalanceInfo, response)
            // A missing active property gives null for both status and level, so the response is
            // compared against null and usually counts as changed. Status is stored as an int and
            // turned back into a Boolean before it is compared with enable.
            val isSame = localUserProfileLeftRightSoundBalanceInfo?.status?.value?.let { Extension.toBoolean(it) } == response.enable
                    && localUserProfileLeftRightSoundBalanceInfo?.level?.value == response.level
            logger.d("processorFeature: isSame=%s", isSame)
            if (isSame.not()) {
                // Both sub-values share the same currentTime stamp, and enable is stored as an int
                // through Extension.toInt.
                val setValue = Extension.toJsonElement(
                    UserProfileLeftRightSoundBalanceInfo(
                        LeftRightSoundBalanceInfoSubIntValue(currentTime, Extension.toInt(response.enable)),
                        LeftRightSoundBalanceInfoSubIntValue(currentTime, response.level)
                    )
                )
                logger.d("UpdatePropertyEvent $response, setValue=%s", setValue)
            } else {
                logger.d("data is not change ,don`t update")
                // The device already matches the active profile, so any pending temp entry for
                // this key is dropped.
                tempUserProfileManager.delProperty(pid, key)
            }
        } catch (e: Throwable) {
            logger.e(e, "handlerLeftRightSoundBalanceInfoResponse")
        }
    }
}
