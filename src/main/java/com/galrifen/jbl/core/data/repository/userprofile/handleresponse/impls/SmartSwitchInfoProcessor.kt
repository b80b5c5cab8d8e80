package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.SmartSwitchInfo
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.helper.getUserProfileMode
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.values.SmartAudioGameModeSubIntValue
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileSmartAudioGameMode

import timber.log.Timber

/**
 * Turns a SmartSwitchInfo response into a pending temp value for the SmartAudioGame feature, or
 * clears that pending value when the device already matches the active profile.
 */
class SmartSwitchInfoProcessor(
    val key: String = FeatureType.SmartAudioGame.key,
    val productRepository: Lazy<ProductRepository>,
) : FeatureProcessor {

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
            logger.d("processorFeature: pid=%s", Extension.pid2DeviceId(pid))
            // Other response types and unsupported products are logged and ignored without
            // touching either profile store.
            if (response !is SmartSwitchInfo) {
                logger.e("type is error ,response=%s,", response)
                return
            }
            if (!SupportFeatureTypeConfig.support(pid, FeatureType.SmartAudioGame)) {
                logger.e(
                    "%s don`t support ${FeatureType.SmartAudioGame} feature (id=%s)",
                    Extension.pid2ProductName(pid),
                    activeProfile.profileId
                )
                return
            }
            val activeUserProfileSmartAudioGame =
                userProfileRepository.userProfileManager.getActiveProperty(key, pid)?.value?.let {
                    Extension.toUserProfileSmartAudioGameMode(
                        it
                    )
                }
            val tempUserProfileSmartAudioGame =
                userProfileRepository.tempUserProfileManager.getProperty(
                    pid,
                    key
                )?.value?.let {
                    Extension.toUserProfileSmartAudioGameMode(it)
                }

            val product = productRepository.value.findByPid(pid)
            if (product == null) {
                logger.e("product is null return")
                return
            }
            // The product is needed because the mode code is derived per product from the
            // response.
            val responseAudioGameMode = UserProfileSmartAudioGameMode(
                SmartAudioGameModeSubIntValue(
                    date = getCurrentTime(),
                    mode = product.getUserProfileMode(response).code
                )
            )

            logger.d("tempUserProfileSmartAudioGame=%s", tempUserProfileSmartAudioGame)
            logger.d("responseAudioGameMode=%s", responseAudioGameMode)
            // Only the mode is compared, never the date, since the response value always carries a
            // fresh timestamp. With no stored active mode this is false, so the response is always
            // written as a temp value.
            val isResponseModeSame =
                if (activeUserProfileSmartAudioGame?.mode != null) {
                    activeUserProfileSmartAudioGame.mode == responseAudioGameMode.mode
                } else {
                    false
                }

            logger.d("processorFeature: isSame=%s", (isResponseModeSame))
            // A response matching the active profile deletes any pending temp value for this pid
            // and key, so a stale earlier change is not applied later.
            if (isResponseModeSame) {
                logger.d("data is not change ,don`t update")
                userProfileRepository.tempUserProfileManager.delProperty(
                    pid,
                    key
                )
                return
            }

            val tempJson = Extension.toJsonElement(responseAudioGameMode)
            // The feature key travels in the event's version field.
            val updatePropertyEvent: Event = Event.UpdateTempPropertyEvent(
                pid = pid,
                version = key,
                values = tempJson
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
            logger.e(e, "SmartSwitchInfoProcessor")
        }
    }
}
