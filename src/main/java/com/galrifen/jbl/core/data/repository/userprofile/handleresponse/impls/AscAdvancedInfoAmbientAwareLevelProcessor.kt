/*
 * Reconciles an ambient-aware level reported by the device with the user's temporary profile edits
 * for the ASC feature. processorFeature returns early unless the response has the right type, the
 * product supports the sub-feature, and the current ASC state from dataHolder is AmbientAware. It
 * then compares the reported level with the active profile's stored level. When they match, the
 * temporary level is cleared, or the whole temporary property is deleted if nothing else remains
 * in it. When they differ, the new level is written with a timestamp through an
 * UpdateTempPropertyEvent.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.split.AscAdvancedInfoAmbientAwareLevel
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.values.AmbientSoundControlSubIntValue
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileAmbientSoundControl

import timber.log.Timber
import kotlinx.coroutines.flow.firstOrNull

/**
 * key is used for both the active-profile lookup and the temporary-profile lookup, so both must
 * store the ASC data under the same key.
 */
class AscAdvancedInfoAmbientAwareLevelProcessor(
    val key: String = FeatureType.AscInfo.key,
    val dataHolder: DataHolder
) : FeatureProcessor {
    private val logger: Timber.Tree
        get() = Timber.tag("AscAdvancedInfoProcessor")
    override suspend fun processorFeature(
        isFakeResponse: Boolean,
        response: Response,
        userProfileRepository: UserProfileRepository,
        pid: String,
        activeProfile: ProfileItem
    ) {
        // Exceptions thrown by the repository calls or by flow collection are logged in onFailure
        // instead of being propagated. Because runCatching and with are inline, each return inside
        // them exits processorFeature itself.
        runCatching {
            with(Extension) {
                logger.d("processorFeature: pid=%s", pid.pid2DeviceId())
                if (response !is AscAdvancedInfoAmbientAwareLevel) {
                    logger.e("AmbientAwareLevel type is error ,response=%s,", response)
                    return
                }
                val type = FeatureType.SubAscAmbientAwareLevel
                if (!SupportFeatureTypeConfig.support(pid, type)) {
                    logger.e("%s don`t support $type feature (id=%s)", pid.pid2ProductName(), activeProfile.profileId)
                    return
                }

                // Only the first emitted value is read. A null value, or a flow that completes
                // without emitting, fails the state check below and stops processing.
                val ascInfo = dataHolder.ascInfo.firstOrNull()
                if (ascInfo?.state != AscInfo.State.AmbientAware) {
                    logger.d("asc !=AmbientAware return")
                    return
                }

                val profileAscInfo = userProfileRepository.userProfileManager.getActiveProperty(key, pid)?.value?.toUserProfileAmbientSoundControl()
                val tempUserProfileAscInfo =
                    userProfileRepository.tempUserProfileManager.getProperty(pid, key)?.value?.toUserProfileAmbientSoundControl()

                logger.d(
                    "AmbientAwareLevel activeProfile=%s:%s, tempUserProfileAscInfo=%s, response=%s",
                    activeProfile.profileName, activeProfile.profileId, tempUserProfileAscInfo, response
                )

                // A missing stored level counts as different. For example, stored 3 and reported 3
                // give true, while stored null and reported 3 give false and take the update
                // branch.
                val isSame = profileAscInfo?.ambientAwareLevel?.value?.let { it == response.ambientAwareLevel } ?: false
                logger.d("processorFeature: isSame=%s", isSame)
                val setValue = if (isSame) {
                    logger.d("data is not change ,don`t update")
                    // Only the five other sub-values are checked, since the level is about to be
                    // cleared anyway. A null tempUserProfileAscInfo makes every check null, so it
                    // also leads to deletion.
                    val isAllValueNull =
                        tempUserProfileAscInfo?.status?.value == null
                                && tempUserProfileAscInfo?.adaptiveAnc?.value == null
                                && tempUserProfileAscInfo?.manualAdaptiveAncLevel?.value == null
                                && tempUserProfileAscInfo?.earCanalCompensation?.value == null
                                && tempUserProfileAscInfo?.leakageCompensation?.value == null
                    if (isAllValueNull) {
                        logger.d("is same del feature=%s", key)
                        userProfileRepository.tempUserProfileManager.delProperty(pid, key)
                    } else {
                        // This branch is reached only when at least one sub-value was non-null, so
                        // tempUserProfileAscInfo is non-null here. The level becomes null with a
                        // fresh timestamp because it now matches the profile.
                        tempUserProfileAscInfo!!.copy(
                            ambientAwareLevel = AmbientSoundControlSubIntValue(getCurrentTime(), null)
                        ).toJsonElement().also {
                            userProfileRepository.syncProcessEvent(Event.UpdateTempPropertyEvent(pid, key, it))
                        }
                    }
                    // Returning here means the log at the end runs only when a changed value was
                    // written.
                    return
                } else {
                    // With no temporary entry yet, a default UserProfileAmbientSoundControl takes
                    // only the new level. For example, a reported 5 yields an entry with
                    // ambientAwareLevel 5 stamped with the current time.
                    val value = (tempUserProfileAscInfo ?: UserProfileAmbientSoundControl()).copy(
                        ambientAwareLevel = AmbientSoundControlSubIntValue(getCurrentTime(), response.ambientAwareLevel)
                    ).toJsonElement()
                    userProfileRepository.syncProcessEvent(Event.UpdateTempPropertyEvent(pid, key, value))
                    value
                }
                logger.d("UpdatePropertyEvent $response, setValue=%s", setValue)
            }
        }.onFailure {
            logger.e(it, "NoiseSuppressionInfoProcessor")
        }
    }
}
