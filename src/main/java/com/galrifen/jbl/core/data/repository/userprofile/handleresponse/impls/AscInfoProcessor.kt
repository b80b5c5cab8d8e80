/*
 * Turns an ambient sound control response from a device into a pending change on the temporary
 * user profile. The processor checks that the response is an AscInfo and that the product supports
 * the feature, then reads the active profile value and any existing temp value. It builds a new
 * UserProfileAmbientSoundControl from the response state; for "qtws" and "qtwscn" it adds advanced
 * info from DataHolder and compensation preferences from AscRepository. If the compared fields
 * match the active profile, the temp property is deleted; otherwise an UpdateTempPropertyEvent
 * carrying the JSON form is sent through the repository. Any Throwable is caught and logged
 * instead of reaching the caller.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.Level
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.device.AscRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toInt
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileAmbientSoundControl
import com.galrifen.jbl.core.data.repository.userprofile.helper.currentTime
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.values.AmbientSoundControlSubIntValue
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileAmbientSoundControl
import kotlinx.coroutines.flow.firstOrNull
import timber.log.Timber

/**
 * Handles the ambient sound control feature under key, which is used both to look up profile
 * properties and to name the event's property. ascRepository is Lazy, so it is only resolved when
 * the noise canceling branch runs with a non-null address.
 */
class AscInfoProcessor(
    val key: String = FeatureType.AscInfo.key,
    val dataHolder: DataHolder,
    val ascRepository: Lazy<AscRepository>,
) : FeatureProcessor {

    /**
     * A getter rather than a stored tree, so Timber.tag, which applies only to the next log call,
     * is set again before every message.
     */
    private val logger: Timber.Tree
        get() = Timber.tag("AscInfoProcessor")

    /**
     * Order matters: read the active and temp values, build the new value, compare, then either
     * delete or update the temp property.
     */
    override suspend fun processorFeature(
        isFakeResponse: Boolean,
        response: Response,
        userProfileRepository: UserProfileRepository,
        pid: String,
        activeProfile: ProfileItem,
    ) {
        try {
            logger.d("processorFeature: pid=${pid.pid2DeviceId()}")
            // Besides rejecting other response types, this check smart-casts response so
            // response.state is reachable below.
            if (response !is AscInfo) {
                logger.e("type is error ,response=$response,")
                return
            }

            // Unsupported products return before any profile read or write, leaving the temp
            // profile untouched.
            if (!SupportFeatureTypeConfig.support(pid, FeatureType.AscInfo)) {
                logger.e("${pid.pid2ProductName()} don`t support $key feature (id=${activeProfile.profileId})")
                return
            }


            val userProfileManager = userProfileRepository.userProfileManager

            // The active profile value is the baseline for isSame; it is null when the active
            // profile has no property for this key and pid.
            val activeUserProfileAscInfo =
                userProfileManager.getActiveProperty(key, pid)?.value?.toUserProfileAmbientSoundControl()

            // The temp value is the base that copy builds on, so any field a branch does not
            // reassign keeps its pending value.
            val tempUserProfileAscInfo =
                userProfileRepository.tempUserProfileManager.getProperty(pid, key)?.value?.toUserProfileAmbientSoundControl()

            logger.d(
                "activeProfile=${activeProfile.profileName}:${activeProfile.profileId}, " +
                        "tempUserProfileAscInfo=$tempUserProfileAscInfo, " +
                        "response=${response.state.code}"
            )

            val preUserProfileAscInfo = (tempUserProfileAscInfo ?: UserProfileAmbientSoundControl())

            var isSame: Boolean

            // Only these two device ids record adaptive ANC, levels and compensation; every other
            // id stores just the status.
            val newUserProfileAscInfo = when (pid.pid2DeviceId()) {
                "qtws", "qtwscn" -> {
                    // firstOrNull suspends until the flow emits or completes, and yields null if
                    // it completes empty.
                    val ascAdvancedInfo = dataHolder.ascAdvancedInfo.firstOrNull()
                    when (response.state) {
                        AscInfo.State.AmbientNoiseCanceling -> {
                            val activeStatus = activeUserProfileAscInfo?.status?.value
                            val activeAdaptiveAnc = activeUserProfileAscInfo?.adaptiveAnc?.value
                            val activeManualAdaptiveAncLevel =
                                activeUserProfileAscInfo?.manualAdaptiveAncLevel?.value
                            val activeLeakageCompensation =
                                activeUserProfileAscInfo?.leakageCompensation?.value
                            val activeEarCanalCompensation =
                                activeUserProfileAscInfo?.earCanalCompensation?.value


                            // These stay null when the repository has no address or no preferences
                            // are emitted, so they then match only an active value that is also
                            // null.
                            var featureLeakageCompensation: Int? = null
                            var featureEarCanalCompensation: Int? = null
                            userProfileRepository.address?.let {
                                val ascPreferences = ascRepository.value.ascPreferences(it).firstOrNull()
                                featureLeakageCompensation = ascPreferences?.leakageCompensation?.toInt()
                                featureEarCanalCompensation = ascPreferences?.earCanalCompensation?.toInt()
                            }
                            val code = response.state.code
                            val adaptiveAnc = ascAdvancedInfo?.adaptiveAnc?.code
                            val tmpManualAdaptiveAncLevel = ascAdvancedInfo?.manualAdaptiveAncLevel
                            // Only Level.Data carries a number; any other Level result, or missing
                            // advanced info, gives null.
                            val manualAdaptiveAncLevel =
                                (tmpManualAdaptiveAncLevel as? Level.Data)?.level

                            // Every ANC field is rewritten with currentTime, and ambientAwareLevel
                            // is cleared because it belongs to the aware state.
                            val updatedAscInfo = preUserProfileAscInfo.copy(
                                status = AmbientSoundControlSubIntValue(
                                    value = response.state.code,
                                    updateAt = currentTime
                                ),
                                adaptiveAnc = AmbientSoundControlSubIntValue(
                                    value = adaptiveAnc,
                                    updateAt = currentTime
                                ),
                                manualAdaptiveAncLevel = AmbientSoundControlSubIntValue(
                                    value = manualAdaptiveAncLevel,
                                    updateAt = currentTime
                                ),
                                leakageCompensation = AmbientSoundControlSubIntValue(
                                    value = featureLeakageCompensation,
                                    updateAt = currentTime
                                ),
                                earCanalCompensation = AmbientSoundControlSubIntValue(
                                    value = featureEarCanalCompensation,
                                    updateAt = currentTime
                                ),
                                ambientAwareLevel = AmbientSoundControlSubIntValue(value = null, updateAt = currentTime),

                                )

                            // updateAt is not compared, only values. Example: active status equal
                            // to code, adaptiveAnc 1 and 1, level 3 and 3, both compensations null
                            // on each side gives true; a level of 3 against 4 gives false.
                            isSame = activeStatus == code && activeAdaptiveAnc == adaptiveAnc && activeManualAdaptiveAncLevel == manualAdaptiveAncLevel && activeLeakageCompensation == featureLeakageCompensation && activeEarCanalCompensation == featureEarCanalCompensation

                            updatedAscInfo
                        }

                        // Aware mode keeps only status and the aware level, clearing the four ANC
                        // fields.
                        AscInfo.State.AmbientAware -> {
                            val activeStatus = activeUserProfileAscInfo?.status?.value
                            val activeAmbientAwareLevel =
                                activeUserProfileAscInfo?.ambientAwareLevel?.value

                            val code = response.state.code
                            val ambientAwareLevel = ascAdvancedInfo?.ambientAwareLevel
                            val level = (ambientAwareLevel as? Level.Data)?.level
                            // Both sides are nullable, so a missing active level and a non-Data
                            // level from the device count as equal.
                            isSame = activeStatus == code && activeAmbientAwareLevel == level

                            preUserProfileAscInfo.copy(
                                status = AmbientSoundControlSubIntValue(
                                    value = response.state.code,
                                    updateAt = currentTime
                                ),
                                ambientAwareLevel = AmbientSoundControlSubIntValue(
                                    value = level,
                                    updateAt = currentTime
                                ),

                                adaptiveAnc = AmbientSoundControlSubIntValue(value = null, updateAt = currentTime),
                                manualAdaptiveAncLevel = AmbientSoundControlSubIntValue(value = null, updateAt = currentTime),
                                leakageCompensation = AmbientSoundControlSubIntValue(value = null, updateAt = currentTime),
                                earCanalCompensation = AmbientSoundControlSubIntValue(value = null, updateAt = currentTime),
                            )
                        }

                        else -> {
                            // Any other state on these devices compares only status and clears
                            // every sub-level.
                            val activeStatus = activeUserProfileAscInfo?.status?.value
                            val code = response.state.code
                            isSame = activeStatus == code
                            preUserProfileAscInfo.copy(
                                status = AmbientSoundControlSubIntValue(
                                    value = response.state.code,
                                    updateAt = currentTime
                                ),

                                adaptiveAnc = AmbientSoundControlSubIntValue(value = null, updateAt = currentTime),
                                manualAdaptiveAncLevel = AmbientSoundControlSubIntValue(value = null, updateAt = currentTime),
                                leakageCompensation = AmbientSoundControlSubIntValue(value = null, updateAt = currentTime),
                                earCanalCompensation = AmbientSoundControlSubIntValue(value = null, updateAt = currentTime),
                                ambientAwareLevel = AmbientSoundControlSubIntValue(value = null, updateAt = currentTime),
                            )
                        }
                    }
                }

                else -> {
                    // Other device ids: only status is compared, and all sub-level fields are
                    // written as null so stale values from the temp base cannot survive.
                    val activeStatus = activeUserProfileAscInfo?.status?.value
                    val code = response.state.code
                    isSame = activeStatus == code
                    preUserProfileAscInfo.copy(
                        status = AmbientSoundControlSubIntValue(
                            value = response.state.code,
                            updateAt = currentTime
                        ),
                        adaptiveAnc = AmbientSoundControlSubIntValue(value = null, updateAt = currentTime),
                        manualAdaptiveAncLevel = AmbientSoundControlSubIntValue(value = null, updateAt = currentTime),
                        leakageCompensation = AmbientSoundControlSubIntValue(value = null, updateAt = currentTime),
                        earCanalCompensation = AmbientSoundControlSubIntValue(value = null, updateAt = currentTime),
                        ambientAwareLevel = AmbientSoundControlSubIntValue(value = null, updateAt = currentTime),
                    )
                }
            }

            // A response that matches the active profile removes any pending temp change, so the
            // temp profile does not hold an edit equal to what is already active.
            if (isSame) {
                logger.d("is same del feature=${key}")
                userProfileRepository.tempUserProfileManager.delProperty(pid, key)
                return
            }

            logger.d("processorFeature: isSame=$isSame")

            // Conversion happens only after the same-value check, so unchanged responses are never
            // serialized.
            val jsonElement = newUserProfileAscInfo.toJsonElement()


            // syncProcessEvent hands the update to the repository's event handling rather than
            // writing the temp property directly.
            userProfileRepository.syncProcessEvent(
                Event.UpdateTempPropertyEvent(
                    pid,
                    key,
                    jsonElement
                )
            )
            logger.d("UpdatePropertyEvent " + response.state.code.toString() + " setValue=$key, $jsonElement")
        } catch (e: Throwable) {
            // Catches Throwable, including errors from the flows and repositories above, and only
            // logs it.
            logger.e(e, "handlerAscInfoResponse")
        }
    }
}
