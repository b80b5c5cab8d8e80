/*
 * Reconciles an adaptive ANC value reported by the device with the ambient sound control property
 * held in the active user profile and in a temporary profile kept per pid. processorFeature first
 * checks the response type, feature support for the pid, and that the current ASC state read from
 * dataHolder is ambient noise canceling. It then compares the reported value with the active
 * profile's value. When they match, the temporary override is cleared, or the whole temporary
 * property is deleted if nothing else remains in it. When they differ, the new value is written
 * with the current time. Temporary updates are sent as UpdateTempPropertyEvent through
 * UserProfileRepository.syncProcessEvent.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.split.AscAdvancedInfoSplitAdaptiveAnc
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig.support
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileAmbientSoundControl
import com.galrifen.jbl.core.data.repository.userprofile.helper.currentTime
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.values.AmbientSoundControlSubIntValue
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileAmbientSoundControl

import kotlinx.coroutines.flow.firstOrNull
import kotlinx.serialization.json.Json

import timber.log.Timber

/**
 * key defaults to the AscInfo feature key and is used for both the active and the temporary
 * lookup, so adaptive ANC is stored inside the wider ambient sound control property rather than
 * under a key of its own.
 */
class AscAdvancedInfoSplitAdaptiveAncProcess(
    val key: String = FeatureType.AscInfo.key,
    val dataHolder: DataHolder,
) :
    FeatureProcessor {

    override val json: Json
        get() = super.json
    private val logger
        get() = Timber.tag("AdaptiveAncProcessor")

    override suspend fun processorFeature(
        isFakeResponse: Boolean,
        response: Response,
        userProfileRepository: UserProfileRepository,
        pid: String,
        activeProfile: ProfileItem,
    ) {
        try {
            logger.d("processorFeature: pid=%s", pid.pid2DeviceId())
            if (response is AscAdvancedInfoSplitAdaptiveAnc) {
                val type = FeatureType.SubAscAdaptiveAnc
                // Support is checked against the SubAscAdaptiveAnc type, not against key, so a
                // product can support ambient sound control without this sub-feature.
                if (!support(pid, type)) {
                    logger.e(
                        "%s don`t support $type feature (id=%s)",
                        pid.pid2ProductName(),
                        activeProfile.profileId
                    )
                    return
                }

                // Only the first emitted value is read; if the flow yields nothing, ascInfo is
                // null and the state check below returns.
                val ascInfo = dataHolder.ascInfo.firstOrNull()
                if (ascInfo?.state != AscInfo.State.AmbientNoiseCanceling) {
                    logger.d("asc !=ANC return")
                    return
                }

                val activeProfileAscInfo = userProfileRepository.userProfileManager
                    .getActiveProperty(key, pid)?.value?.toUserProfileAmbientSoundControl()

                val tempUserProfileAscInfo =
                    userProfileRepository.tempUserProfileManager.getProperty(pid, key)
                        ?.value?.toUserProfileAmbientSoundControl()
                logger.d(
                    "ManualAdaptiveAncLevel " +
                            "activeProfile=%s:%s, tempUserProfileAscInfo=%s, response=%s",
                    activeProfile.profileName,
                    activeProfile.profileId,
                    tempUserProfileAscInfo,
                    response
                )
                // With no active property the left side is null, so isSame holds only when
                // response.adaptiveAnc is null as well.
                val isSame = activeProfileAscInfo?.adaptiveAnc?.value == response.adaptiveAnc
                logger.d("processorFeature: isSame=%s", isSame)
                val setValue = if (isSame) {
                    logger.d("data is not change ,don`t update")
                    // A match means the temporary override is redundant, so it is removed rather
                    // than updated.
                    val setValue = tempUserProfileAscInfo
                    // Nothing else is held in the temp profile, so the property is dropped
                    if (setValue == null ||
                        setValue.status?.value == null &&
                        setValue.manualAdaptiveAncLevel?.value == null &&
                        setValue.earCanalCompensation?.value == null &&
                        setValue.leakageCompensation?.value == null &&
                        setValue.ambientAwareLevel?.value == null
                    ) {
                        logger.d("is same del feature=%s", key)
                        userProfileRepository.tempUserProfileManager.delProperty(
                            pid,
                            key
                        )
                    } else {
                        // The other sub-values are kept, and adaptiveAnc becomes a timestamped
                        // null, so the temporary profile stops overriding the active one.
                        Event.UpdateTempPropertyEvent(
                            pid,
                            key,
                            setValue
                                .copy(
                                    adaptiveAnc = AmbientSoundControlSubIntValue(
                                        currentTime,
                                        null
                                    )
                                )
                                .toJsonElement()
                        ).run {
                            userProfileRepository.syncProcessEvent(this)
                        }
                    }
                    // This return also skips the log below, so that log only ever reports the
                    // element built in the else branch.
                    return
                } else {
                    // Example: there is no temp entry, the active value is 1 and the response is
                    // 2; the result is a fresh UserProfileAmbientSoundControl whose adaptiveAnc is
                    // (currentTime, 2), and its other fields keep their defaults.
                    val localValue =
                        tempUserProfileAscInfo ?: UserProfileAmbientSoundControl()
                    val element = localValue
                        .copy(
                            adaptiveAnc = AmbientSoundControlSubIntValue(
                                currentTime,
                                response.adaptiveAnc
                            )
                        )
                        .toJsonElement()
                    Event.UpdateTempPropertyEvent(
                        pid,
                        key,
                        element
                    ).run {
                        userProfileRepository.syncProcessEvent(this)
                    }
                    element
                }
                logger.d("UpdatePropertyEvent $response, setValue=%s", setValue)
                return
            }

            // This line is reached only when the response is not an
            // AscAdvancedInfoSplitAdaptiveAnc; the matching branch always returns before it.
            logger.e(
                "type is error ,response=%s,",
                response
            )
        } catch (e: Throwable) {
            // Exceptions are logged here and not rethrown, so the caller sees a normal return even
            // if a lookup or a sync call fails.
            logger.e(e, "NoiseSuppressionInfoProcessor")
        }
    }
}
