/*
 * Handles a spatial sound response for one device pid and records its state in the temporary
 * profile store. After checking that the pid supports the feature, it reads the active profile's
 * stored spatial sound value and the temporary value under the same key. It then compares the
 * stored status with the response's state code. On a match it either deletes the temporary entry
 * or rewrites it with a fresh token and a null status. Otherwise it writes the response code into
 * the temporary value through an UpdateTempPropertyEvent.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundInfo
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileSpatialSoundInfo
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.values.SpatialSoundStatus
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileSpatialSoundInfo
import timber.log.Timber
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName

class SpatialSoundInfoProcessor(
    val key: String = FeatureType.SpatialSoundInfo.key
) : FeatureProcessor {

    /**
     * Built anew on each access instead of being stored in a field.
     */
    private val logger: Timber.Tree
        get() = Timber.tag("SpatialSoundInfoProcessor")

    override suspend fun processorFeature(
        isFakeResponse: Boolean,
        response: Response,
        userProfileRepository: UserProfileRepository,
        pid: String,
        activeProfile: ProfileItem,
    ) {
        try {
            logger.d(
                "processorFeature: pid=%s",
                pid.pid2DeviceId()
            )
            // Any other response type is only logged and nothing is written.
            if (response is SpatialSoundInfo) {
                // 1. 判断是否支持该配置，如果不支持，直接返回
                if (!SupportFeatureTypeConfig.support(pid, FeatureType.SpatialSoundInfo)) {
                    logger
                        .e(
                            "%s don`t support ${FeatureType.SpatialSoundInfo} feature (id=%s)",
                            pid.pid2ProductName(),
                            activeProfile.profileId
                        )
                    return
                }

                // 2. 从profile里面取
                val userProfileManager = userProfileRepository.userProfileManager
                // Null when the active profile holds no property for this key or its value is
                // null; isSame below is then false.
                val userProfileSpatialSoundInfo =
                    userProfileManager.getActiveProperty(key, pid)
                        ?.value?.toUserProfileSpatialSoundInfo()

                // 3. 从临时配置取
                val tempUserProfileManager = userProfileRepository.tempUserProfileManager
                val tempUserProfileSpatialSoundInfo =
                    tempUserProfileManager.getProperty(pid, key)
                        ?.value?.toUserProfileSpatialSoundInfo()
                logger.d(
                    "isPreset=%s, tempUserProfileSpatialSoundInfo=%s, response=%s",
                    activeProfile.profileName,
                    tempUserProfileSpatialSoundInfo,
                    response
                )

                // 此处要判断本次接口回来的数据与记录的相同
                val isSame = run {
                    // Example: a stored status value of 1 and a response code of 1 give true,
                    // while a code of 0 gives false. A missing stored status gives false, so the
                    // response is written to the temporary entry.
                    userProfileSpatialSoundInfo?.status?.value
                        ?.let { it == response.state.code }
                        ?: false
                }
                logger.d("processorFeature: isSame=%s", isSame)
                if (isSame) {
                    // 3.1 相同不录入
                    logger.d("data is not change ,don`t update")
                    // 说明在没有发生任何变化的情况下，如果 RoomSize和HeadDiameter不存在，那么临时值就可以删除了。
                    if (tempUserProfileSpatialSoundInfo?.roomSize?.value == null &&
                        tempUserProfileSpatialSoundInfo?.headDiameter?.value == null
                    ) {
                        // Also reached when no temporary value exists at all, because both safe
                        // calls then yield null.
                        tempUserProfileManager.delProperty(pid, key)
                    } else {
                        // The non-null assertion holds here because this branch runs only when at
                        // least one field was read from a non-null temporary value. The status
                        // value is cleared because the response matches the stored one, while room
                        // size and head diameter are kept.
                        val setValue =
                            tempUserProfileSpatialSoundInfo!!
                                .copy(
                                    status =
                                        SpatialSoundStatus(
                                            token = getCurrentTime(),
                                            value = null
                                        )
                                )
                                .toJsonElement()
                        val event =
                            Event.UpdateTempPropertyEvent(
                                pid = pid,
                                key = key,
                                value = setValue
                            )
                        userProfileRepository.syncProcessEvent(event)
                    }
                } else {
                    // 3.2 不相同录入
                    val setValue =
                        (tempUserProfileSpatialSoundInfo ?: UserProfileSpatialSoundInfo())
                            .copy(
                                status =
                                    SpatialSoundStatus(
                                        token = getCurrentTime(),
                                        value = response.state.code
                                    )
                            )
                            .toJsonElement()
                    val event =
                        Event.UpdateTempPropertyEvent(pid = pid, key = key, value = setValue)
                    userProfileRepository.syncProcessEvent(event)
                    logger
                        .d(
                            "UpdatePropertyEvent response=%s, isPreset=%s, activeProfile=%s, setValue=%s",
                            response,
                            activeProfile.profileName,
                            activeProfile.profileId,
                            setValue
                        )
                }
            } else {
                logger
                    .e(
                        "type is error ,response=%s,",
                        response
                    )
            }
        } catch (e: Throwable) {
            // Any throwable from the steps above, including the repository calls and the non-null
            // assertion, is logged here and not rethrown, so the caller gets a normal return.
            logger.e(e, "SpatialSoundInfoProcessor")
        }
    }
}
