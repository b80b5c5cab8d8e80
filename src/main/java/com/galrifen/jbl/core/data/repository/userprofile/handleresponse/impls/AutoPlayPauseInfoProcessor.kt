/*
 * Handles an auto play/pause response for one device pid by comparing its enable flag with the
 * active profile's stored value and staging a change in the temporary profile. processorFeature
 * checks the response type and feature support, then reads the active property and the temp
 * property for the same key. It either deletes the temp property when the value already matches,
 * or sends an UpdateTempPropertyEvent with the merged JSON value through the repository. Any
 * exception inside is logged and swallowed, so callers never see a failure.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.repository.connection.model.AutoPlayPauseInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.values.AutoPlayPauseInfoSubIntValue
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileAutoPlayPauseInfo

import timber.log.Timber
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toInt
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileAutoPlayPauseInfo

/**
 * 自动播放暂停处理器
 */
class AutoPlayPauseInfoProcessor(val key: String = FeatureType.AutoPlayPauseInfo.key) :
    FeatureProcessor {
    /**
     * Getter builds a tagged Timber tree on every access rather than caching one.
     */
    private val logger get() = Timber.tag("AutoPlayPauseInfoProcessor")

    override suspend fun processorFeature(
        isFakeResponse: Boolean,
        response: Response,
        userProfileRepository: UserProfileRepository,
        pid: String,
        activeProfile: ProfileItem,
    ) {
        // runCatching is inline, so each early return below exits processorFeature itself, and
        // onFailure only logs.
        runCatching {
            logger.d("processorFeature: pid=%s", pid.pid2DeviceId())

            // Smart-casts response to AutoPlayPauseInfo for the enable reads below; any other
            // response type is dropped.
            if (response !is AutoPlayPauseInfo) {
                logger.e("type is error ,response=%s,", response)
                return
            }

            // Unsupported pids stop here before any repository state is read or changed.
            if (!SupportFeatureTypeConfig.support(pid, FeatureType.AutoPlayPauseInfo)) {
                logger.e("%s don`t support $key feature (id=%s)", pid.pid2ProductName(), activeProfile.profileId)
                return
            }

            // Yields null when either the property or its value is missing, which makes isSame
            // false below.
            val activeProperty = userProfileRepository.userProfileManager.getActiveProperty(key, pid)
            val activeValue = activeProperty?.value
            val activeUserProfileAutoPlayPauseInfo = if (
                activeProperty != null && activeValue != null
            ) {
                activeValue.toUserProfileAutoPlayPauseInfo()
            } else null


            val tempUserProfileProperty = userProfileRepository.tempUserProfileManager.getProperty(pid, key)
            val tempUserProfileValue = tempUserProfileProperty?.value
            val tempUserProfileAutoPlayPauseInfo = if(
                tempUserProfileProperty != null && tempUserProfileValue != null
            ) {
                tempUserProfileValue.toUserProfileAutoPlayPauseInfo()
            } else null

            logger.d(
                "activeProfile=%s:%s, tempUserProfileAutoPlayPauseInfo=%s, response=%s",
                activeProfile.profileName,
                activeProfile.profileId,
                tempUserProfileAutoPlayPauseInfo,
                response
            )

            // With no active value the left side is null, so this is false and an update is always
            // staged; with an active status of 1 and enable converting to 1, it is true.
            val isSame = activeUserProfileAutoPlayPauseInfo?.status?.value == response.enable.toInt()

            logger.d("processorFeature: isSame=%s", isSame)
            if (isSame) {
                logger.d("data is not change ,don`t update")
                logger.d("is same del feature=%s", key)
                // A matching value clears any pending temp property for this key, so nothing stays
                // staged.
                userProfileRepository.tempUserProfileManager.delProperty(pid, key)
                return
            }

            // Starts from the temp value when present so its other fields survive, then copy
            // always replaces status with the current time and the response's int value; the
            // fallback's own status is overwritten the same way.
            val setValue = (tempUserProfileAutoPlayPauseInfo ?: UserProfileAutoPlayPauseInfo(
                status = AutoPlayPauseInfoSubIntValue(
                    getCurrentTime(),
                    response.enable.toInt()
                )
            ))
                .copy(
                    status = AutoPlayPauseInfoSubIntValue(
                        getCurrentTime(),
                        response.enable.toInt()
                    )
                )
                .run { this.toJsonElement() }

            val updateEvent = Event.UpdateTempPropertyEvent(
                pid,
                key,
                setValue
            )
            // Staging goes through the repository event path rather than writing
            // tempUserProfileManager directly.
            userProfileRepository.syncProcessEvent(updateEvent)

            logger.d("UpdatePropertyEvent setValue=%s", setValue)
        }.onFailure {
            logger.e(it, "handlerHandlerAutoPlayPauseResponse")
        }
    }
}
