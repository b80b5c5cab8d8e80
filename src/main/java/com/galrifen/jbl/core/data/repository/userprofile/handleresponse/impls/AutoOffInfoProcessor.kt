/*
 * Reconciles an auto power-off report from a device with the user's saved profile, and keeps only
 * the values that differ in a temporary profile store. It first checks that the product supports
 * the auto power-off level. It then reads the saved power property from the user profile manager
 * and the pending one from the temporary manager, and turns the response into a single level. When
 * that level matches the saved one, the pending change is cleared; otherwise the level is written
 * into the pending power property through an UpdateTempPropertyEvent. Every error is caught and
 * logged here.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.repository.connection.model.AutoOffInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfilePower
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.values.PowerSubIntValue
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfilePower
import com.galrifen.jbl.core.data.repository.userprofile.internal.DEFAULT_AUTO_POWER_OFF

import timber.log.Timber
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName

/**
 * key names the property read and written in both stores; it defaults to the Power feature key,
 * while the support check uses the auto power-off level sub-feature.
 */
class AutoOffInfoProcessor(val key:String = FeatureType.Power.key) : FeatureProcessor {
    /**
     * A getter, so Timber.tag is applied on each log call rather than once.
     */
    private val logger: Timber.Tree
        get() = Timber.tag("AutoOffInfoProcessor")

    override suspend fun processorFeature(
        isFakeResponse: Boolean,
        response: Response,
        userProfileRepository: UserProfileRepository,
        pid: String,
        activeProfile: ProfileItem
    ) {
        try {
            logger.d("processorFeature: pid=%s", pid.pid2DeviceId())
            // Any other response type is only logged as an error and changes nothing.
            if (response is AutoOffInfo) {
                val featureType = FeatureType.SubPowerAutoPowerOffLevel
                // Unsupported products stop here, before either store is read or written.
                if (!SupportFeatureTypeConfig.support(
                        pid,
                        featureType
                    )
                ) {
                    logger.e(
                        "%s don`t support $featureType feature (id=%s)",
                        pid.pid2ProductName(),
                        activeProfile.profileId
                    )
                    return
                }
                val localUserProfilePower =
                    userProfileRepository.userProfileManager.getActiveProperty(key, pid)
                        ?.value?.toUserProfilePower()
                // Holds this device's pending, not-yet-saved changes; it is null when none are
                // pending.
                val currentUserProfilePower =
                    userProfileRepository.tempUserProfileManager.getProperty(pid, key)
                        ?.value?.toUserProfilePower()

                // For example, enable=true with minutes=null gives DEFAULT_AUTO_POWER_OFF, and
                // enable=false with minutes=30 gives 0.
                val level = if (response.enable) {
                    //开关开启才设置时间
                    response.minutes ?: DEFAULT_AUTO_POWER_OFF
                } else {
                    //0表示关
                    0
                }

                logger.d(
                    "activeProfile=%s:%s, localUserProfilePower=%s, response=%s",
                    activeProfile.profileName,
                    activeProfile.profileId,
                    localUserProfilePower,
                    response
                )
                // A missing saved property or level makes this false, so the level is then written
                // as a change.
                val isSame = localUserProfilePower?.autoPowerOffLevel?.value == level
                logger.d("processorFeature: isSame=%s", isSame)
                if (isSame) {
                    logger.d("data is not change ,don`t update")
                    // Only standby is checked: with no pending standby value the whole temporary
                    // power property is removed; otherwise the property stays and only its auto
                    // power-off level is set to null with a fresh time.
                    if (currentUserProfilePower?.standby?.value == null
                    ) {
                        logger.d("is same del feature=%s", key)

                        //delete temp feature
                        userProfileRepository.tempUserProfileManager.delProperty(
                            pid,
                            key
                        )
                    } else {
                        userProfileRepository.syncProcessEvent(
                            Event.UpdateTempPropertyEvent(
                                pid = pid,
                                key = key,
                                value = currentUserProfilePower.copy(
                                    autoPowerOffLevel = PowerSubIntValue(
                                        updateTime = getCurrentTime(),
                                        value = null
                                    )
                                ).toJsonElement()
                            )
                        )
                    }
                } else {
                    // Starting from the pending property keeps its other pending sub-values, such
                    // as standby; with none pending, a default UserProfilePower is used.
                    val newPower = (currentUserProfilePower ?: UserProfilePower()).copy(
                        autoPowerOffLevel = PowerSubIntValue(getCurrentTime(), level)
                    ).toJsonElement()
                    userProfileRepository.syncProcessEvent(
                        Event.UpdateTempPropertyEvent(
                            pid = pid,
                            key = key,
                            value = newPower
                        )
                    )
                    logger.d("UpdatePropertyEvent toJsonElement=%s", newPower)
                }
            } else {
                logger.e("type is error ,response=%s,", response)
            }

        } catch (e: Throwable) {
            // Because Throwable is caught, a CancellationException raised inside also ends here
            // and is logged instead of propagating.
            logger.e(e, "handlerHandlerAutoOffInfoResponse")
        }
    }
}
