/*
 * Reconciles a device's gesture-to-action report with the stored user profile for one product id.
 * processorFeature checks the response type and feature support, drops some gesture ids for
 * certain products, and merges the rest into gestureMap, which persists between calls until the
 * product id changes. The merged entries are converted through GestureInfoMapper and compared with
 * the saved active property. A match deletes the temporary property; a mismatch sends a new
 * temporary value as an UpdateTempPropertyEvent.
 */
package com.galrifen.jbl.core.data.repository.userprofile.handleresponse.impls

import com.galrifen.jbl.core.data.datasource.internal.connection.DataHolder
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfos
import com.galrifen.jbl.core.data.repository.connection.model.Response
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.config.SupportFeatureTypeConfig
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureProcessor
import com.galrifen.jbl.core.data.repository.userprofile.handleresponse.FeatureType
import com.galrifen.jbl.core.data.repository.userprofile.helper.GestureInfoMapper
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.model.ProfileItem
import com.galrifen.jbl.core.data.repository.userprofile.model.values.GestureInfoSettings
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileGestureInfo
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileGestureItem

import kotlinx.coroutines.flow.firstOrNull

import timber.log.Timber
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2DeviceId
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.pid2ProductName
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toJsonElement
import com.galrifen.jbl.core.data.repository.userprofile.helper.Extension.toUserProfileGestureInfo

/**
 * lastPid and gestureMap are kept per instance, so each result depends on earlier calls to the
 * same instance; key names the property that is read, deleted and updated.
 */
class GestureInfosProcessor(
    val key: String = FeatureType.GestureInfo.key,
    val dataHolder: DataHolder,
) : FeatureProcessor {

    /**
     * Being a getter, it builds a tagged tree on every access instead of caching one.
     */
    private val logger: Timber.Tree
        get() = Timber.Forest.tag("GestureInfosProcessor")

    override suspend fun processorFeature(
        isFakeResponse: Boolean,
        response: Response,
        userProfileRepository: UserProfileRepository,
        pid: String,
        activeProfile: ProfileItem
    ) {
        /**
         * GestureInfos
         * GestureInfo(val gestureId: Int, val actionId: Int)
         */
        runCatching {
            // Any exception in this block, including from repository calls, is caught and only
            // logged by onFailure, so the caller never sees a failure.
            logger.d("processorFeature: pid=%s", pid.pid2DeviceId())
            if (response !is GestureInfos) {
                logger.e("type is error ,response=%s,", response)
                // Because runCatching is inline, this returns from processorFeature itself.
                return
            }
            response.let {
                logger.d(
                    "processorFeature: gesturesList.size=%s, response=%s",
                    response.gestures.size, response.gestures.map {
                        // For the listed product ids, entries are logged with toLegacyString; this
                        // affects only the log.
                        when (pid) {
                            "2149", "2113", "20a6", "20ac", "209e", "20a3", "2089", "207d", "207e", "20bd" -> it.toLegacyString()
                            else -> it.toString()
                        }
                    })


                // Unsupported products stop here, before gestureMap or any property is touched.
                if (!SupportFeatureTypeConfig.support(pid, FeatureType.GestureInfo)) {
                    logger.e("%s don`t support ${key} feature (id=%s)", pid.pid2ProductName(), activeProfile.profileId)
                    return
                }

                // For the listed products, entries with these gesture ids are dropped before
                // merging, so they reach neither the profile nor the comparison.
                val filterResponse = when (pid) {
                    "2113", "20a6", "20ac", "2145" -> it.copy(it.gestures.filter { it.gestureId != 0x39 && it.gestureId != 0x40 })
                    "20bd" -> it.copy(it.gestures.filter { it.gestureId != 0x05 && it.gestureId != 0x06 })
                    else -> it
                }

                // A new product id discards the gestures gathered for the previous one. For the
                // same id, entries accumulate and a later report replaces an earlier one with the
                // same gestureId: gestures 1 and 2, then only a newer 2, leaves 1 and the newer 2.
                if (lastPid != pid) {
                    gestureMap.clear()
                    lastPid = pid
                }
                filterResponse.gestures.forEach {
                    gestureMap[it.gestureId] = it
                }

                // The saved profile value is the baseline for the comparison; the temporary value
                // only seeds an update.
                val localActiveProperty =
                    userProfileRepository.userProfileManager.getActiveProperty(key, pid)
                val localActiveValue = localActiveProperty?.value?.let { it.toUserProfileGestureInfo() }

                val activeProperty = userProfileRepository.tempUserProfileManager.getProperty(pid, key)
                val activeValue = activeProperty?.value?.let { it.toUserProfileGestureInfo() }

                // Every merged entry is mapped, not just this response's, so the result reflects
                // the accumulated state.
                val responseGestureInfos = gestureMap.values.map {
                    val gestureId = GestureInfoMapper.appGestureId2UserProfileGestureId(pid, it.gestureId)
                    val actionId =GestureInfoMapper.appActionId2UserProfileActionId(pid, it.actionId)
                    logger.i("decode gestureId=%s->%s, action=%s->%s ",  it.gestureId, gestureId, it.actionId, actionId)
                    UserProfileGestureItem(gestureId, actionId)
                }

                logger.d("responseGestureInfos=%s", responseGestureInfos)

                // Despite its name, this collects action values, and local gestures are kept only
                // if their action appears here.
                val responseUserProfileGestureIds = responseGestureInfos.map { it.action }
                logger.d("responseUserProfileGestureIds=%s", responseUserProfileGestureIds)

                // A missing local property gives an empty list, which equals only an empty device
                // list.
                val filterLocalGestureInfos = localActiveValue?.gestures?.value?.filter { gestureInfo -> responseUserProfileGestureIds.contains(gestureInfo.action) }
                    ?: emptyList()

                logger.d("filterLocalGestureInfos=%s", filterLocalGestureInfos)

                // Both sides are sorted by action because areListsEqual compares by position.
                val isSame = areListsEqual(filterLocalGestureInfos.sortedBy { it.action },
                    responseGestureInfos.sortedBy { it.action })
                logger.d("processorFeature: isSame=%s", isSame)

                logger.d(
                    "activeProfile=%s:%s, Are they equal?=%s",
                    activeProfile.profileName,
                    activeProfile.profileId,
                    isSame,
                )
                if (isSame) {
                    logger.d("is same del feature ${key}")
                    userProfileRepository.tempUserProfileManager.delProperty(pid, key)
                } else {
                    // Without a temporary value, a fresh one stamped with the current time becomes
                    // the base.
                    val initValue = activeValue ?: UserProfileGestureInfo(
                        GestureInfoSettings(getCurrentTime())
                    )
                    // firstOrNull suspends until gestureStatusInfo emits or completes; the value
                    // is used only for logging.
                    logger.d(
                        "dataHolder gestureStatusInfo pid=%s gestureSize=%s, data=%s",
                        pid,
                        dataHolder.gestureStatusInfo.firstOrNull()?.gestureList?.size,
                        dataHolder.gestureStatusInfo.firstOrNull()?.gestureList,
                    )

                    // Replaces the settings with a new timestamp and the mapped device gestures,
                    // keeping the rest of initValue.
                    val tempValue = initValue.copy(
                        GestureInfoSettings(getCurrentTime(), responseGestureInfos)
                    )
                    val element = tempValue.toJsonElement()

                    val updateEvent = Event.UpdateTempPropertyEvent(pid, key, element)
                    userProfileRepository.syncProcessEvent(updateEvent)
                    logger.d("UpdatePropertyEvent setValue=%s", element)
                }
            }
        }.onFailure {
            Timber.Forest.tag("GestureInfosProcessor").e(it, "GestureInfosProcessor")
        }
    }

    /**
     * The comparison is position by position with item equality: [(g1,a1),(g2,a2)] against
     * [(g2,a2),(g1,a1)] is false. Lists of different sizes return false at once.
     */
    fun areListsEqual(
        list1: List<UserProfileGestureItem>,
        list2: List<UserProfileGestureItem>
    ): Boolean {
        if (list1.size != list2.size) return false
        for (i in list1.indices) {
            if (list1[i] != list2[i]) {
                return false
            }
        }
        return true
    }


    /**
     * Holds the product id whose gestures are in gestureMap; it stays null until the first
     * supported response.
     */
    private var lastPid: String? = null
    /**
     * Keyed by the device's raw gestureId before mapping, it holds the latest GestureInfo seen for
     * each.
     */
    private val gestureMap = mutableMapOf<Int, GestureInfo>()
}
