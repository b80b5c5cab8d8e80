/*
 * Turns a device's smart-switch response into a pending smart-audio/game mode property for one
 * product. The response must be a SmartSwitchInfo and the product must support the feature. The
 * processor reads the mode stored in the active profile, maps the response to a mode code through
 * the product, and compares the two modes. If they match, the pending temp property is deleted;
 * otherwise an update-temp-property event is passed to the repository. Any error is logged and
 * swallowed.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.SmartSwitchInfo
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.helper.getUserProfileMode
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.values.SmartAudioGameModeSubIntValue
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileSmartAudioGameMode

import timber.log.Timber
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileSmartAudioGameMode

/**
 * The key defaults to the SmartAudioGame feature key and is used for every active and temp
 * property lookup, delete and update. Being Lazy, productRepository is only resolved when
 * findByPid first reads its value.
 */
class SmartSwitchInfoProcessor(
    val key: String = FeatureType.SmartAudioGame.key,
    val productRepository: Lazy<ProductRepository>,
) : FeatureProcessor {

    /**
     * The getter builds a tagged logger on each access instead of holding one.
     */
    private val logger
        get() = Timber.tag(SmartSwitchInfoProcessor::class.java.simpleName)

    override suspend fun processorFeature(
        isFakeResponse: Boolean,
        response: Response,
        userProfileRepository: UserProfileRepository,
        pid: String,
        activeProfile: ProfileItem
    ) {
        try {
            logger.d("processorFeature: pid=%s", pid.pid2DeviceId())
            // Any other Response subtype stops here before a property is read, so nothing is
            // changed.
            if (response !is SmartSwitchInfo) {
                logger.e("type is error ,response=%s,", response)
                return
            }
            // Unsupported products stop here, leaving both active and temp properties untouched.
            if (!SupportFeatureTypeConfig.support(pid, FeatureType.SmartAudioGame)) {
                logger.e(
                    "%s don`t support ${FeatureType.SmartAudioGame} feature (id=%s)",
                    pid.pid2ProductName(),
                    activeProfile.profileId
                )
                return
            }
            val activeUserProfileSmartAudioGame =
                userProfileRepository.userProfileManager.getActiveProperty(key, pid)?.value?.let {
                    it.toUserProfileSmartAudioGameMode()
                }
            // The temp value is only logged below; the decision depends on the active value alone.
            val tempUserProfileSmartAudioGame =
                userProfileRepository.tempUserProfileManager.getProperty(
                    pid,
                    key
                )?.value?.let {
                    it.toUserProfileSmartAudioGameMode()
                }

            // The product is needed to map the response to a mode code; without it nothing is
            // written.
            val product = productRepository.value.findByPid(pid)
            if (product == null) {
                logger.e("product is null return")
                return
            }
            val responseAudioGameMode = UserProfileSmartAudioGameMode(
                SmartAudioGameModeSubIntValue(
                    date = getCurrentTime(),
                    value = product.getUserProfileMode(response).code
                )
            )

            logger.d("tempUserProfileSmartAudioGame=%s", tempUserProfileSmartAudioGame)
            logger.d("responseAudioGameMode=%s", responseAudioGameMode)
            // A missing active property or a null mode counts as a change. For example, a product
            // with no stored mode yields false, so the response is always written as a temp
            // update.
            val isResponseModeSame =
                if (activeUserProfileSmartAudioGame?.mode != null) {
                    activeUserProfileSmartAudioGame.mode == responseAudioGameMode.mode
                } else {
                    false
                }

            logger.d("processorFeature: isSame=%s", (isResponseModeSame))
            // When the device already matches the active profile, any pending temp value is
            // dropped rather than kept.
            if (isResponseModeSame) {
                logger.d("data is not change ,don`t update")
                userProfileRepository.tempUserProfileManager.delProperty(
                    pid,
                    key
                )
                return
            }

            val tempJson = responseAudioGameMode.toJsonElement()
            // The event carries the JSON form of the new mode, keyed by this pid and key, so the
            // repository can store it as the temp property.
            val updatePropertyEvent: Event = Event.UpdateTempPropertyEvent(
                pid = pid,
                key = key,
                value = tempJson
            )
            userProfileRepository.syncProcessEvent(updatePropertyEvent)
            logger.d(
                "UpdatePropertyEvent response=%s, isPreset=%s, activeProfile=%s, setValue=%s",
                response,
                activeProfile.profileName,
                activeProfile.profileId,
                tempJson
            )
        } catch (e: Throwable) {
            // Throwable is caught, so any failure, including one raised inside the repository
            // calls, ends as a log line and the caller sees a normal return.
            logger.e(e, "SmartSwitchInfoProcessor")
        }
    }
}
