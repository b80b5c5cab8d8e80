/*
 * Handles a multi-AI status response for one device. It first checks that the response is a
 * MultiAIStatus and that the product supports the voice-assistant feature. It then converts the
 * response to a voice-assistant value and compares it with the property stored on the active
 * profile. When the types match, any pending temp property for this pid and key is deleted.
 * Otherwise an UpdateTempPropertyEvent carrying the new JSON value is sent through the repository.
 * Exceptions thrown along the way are logged, not propagated.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileVoiceAssistant
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem

import kotlinx.serialization.json.Json

import timber.log.Timber

/**
 * key defaults to FeatureType.VoiceAssistant.key and is used for the active lookup, the temp
 * lookup, the temp delete and the update event, so all of them address the same property slot.
 */
class VoiceAssistantProcessor(
    val key: String = FeatureType.VoiceAssistant.key
) : FeatureProcessor {

    private val logger get() = Timber.tag("VoiceAssistantProcessor")

    override val json: Json
        get() = super.json

    override suspend fun processorFeature(
        isFakeResponse: Boolean,
        response: Response,
        userProfileRepository: UserProfileRepository,
        pid: String,
        activeProfile: ProfileItem,
    ) {
        // runCatching is inline, so the early returns below leave processorFeature itself, and any
        // exception from lookups, conversion or event dispatch ends up only in the log at the
        // bottom.
        runCatching {
            logger.d("processorFeature: pid=%s", pid.pid2DeviceId())

            // Only MultiAIStatus can be mapped to a voice-assistant value; any other response type
            // stops processing here.
            if (response !is MultiAIStatus) {
                logger.e("type is error ,response=%s,", response)
                return
            }

            // Unsupported products stop before any repository read or write happens.
            if (!SupportFeatureTypeConfig.support(pid, FeatureType.VoiceAssistant)) {
                logger.e(
                    "%s don`t support ${FeatureType.VoiceAssistant} feature (id=%s)",
                    pid.pid2ProductName(),
                    activeProfile.profileId
                )
                return
            }


            // This is null when the active profile has no property under key or its value is null;
            // the comparison below then yields false, so an update is sent.
            val userProfileVoiceAssistant =
                userProfileRepository.userProfileManager.getActiveProperty(
                    key,
                    pid = pid
                )?.value?.toUserProfileVoiceAssistant()


            val tempUserProfileVoiceAssistantProperty =
                userProfileRepository.tempUserProfileManager.getProperty(pid, key)
            val tempUserProfileVoiceAssistant =
                tempUserProfileVoiceAssistantProperty?.value?.toUserProfileVoiceAssistant()

            val responseVoiceAssistant = response.toUserProfileVoiceAssistant()
            logger.d("tempUserProfileVoiceAssistant=%s", tempUserProfileVoiceAssistant)
            logger.d("responseVoiceAssistant=%s", responseVoiceAssistant)

            // Only the type field is compared, not the whole value.
            val isSame =
                userProfileVoiceAssistant?.type == responseVoiceAssistant.type
            logger.d("processorFeature: isSame=%s", isSame)

            // An unchanged value clears the pending temp entry for this pid and key instead of
            // queueing an update.
            if (isSame) {
                logger.d("data is not change ,don`t update")
                userProfileRepository.tempUserProfileManager.delProperty(pid, key)
                return
            }


            val setValue = responseVoiceAssistant.toJsonElement()

            // The new value goes to the temp property through an event rather than being written
            // onto the active profile here.
            userProfileRepository.syncProcessEvent(
                Event.UpdateTempPropertyEvent(
                    pid,
                    key,
                    setValue
                )
            )

            logger.d(
                "UpdatePropertyEvent response=%s, isPreset=%s, activeProfile=%s, setValue=%s",
                response,
                activeProfile.profileName,
                activeProfile.profileId,
                setValue
            )


        }.onFailure {
            logger.e(it, "processorFeature")
        }
    }

}
