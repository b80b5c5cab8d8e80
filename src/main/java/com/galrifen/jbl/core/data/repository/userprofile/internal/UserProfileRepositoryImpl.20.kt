package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.event.Operation
import com.galrifen.jbl.core.data.repository.userprofile.helper.VerifyJson
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.helper.merge.MergeHelper
import com.galrifen.jbl.core.data.repository.userprofile.model.ActionStruct
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import kotlinx.coroutines.flow.first
import org.koin.core.annotation.Single
import timber.log.Timber

/**
 * A single instance serves both interfaces, so callers of either one share the same state.
 */
@Single(binds = [UserProfileRepository::class, UserProfileRepositoryLink::class])
class UserProfileRepositoryImpl(
    private val userProfileManager: UserProfileManager,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
) : UserProfileRepository, UserProfileRepositoryLink {

    companion object {
        private const val TAG = "UserProfileRepository"
    }

    /**
     * Update the local userProfile from the remote userProfile
     * @param sendCommand 是否发送命令
     * @param mergeResultRemoteUserProfile 合并结果远程用户配置
     * @param profileActions 用户操作列表
     */
    private suspend fun updateLocalUserProfile(
        sendCommand: Boolean,
        mergeResultRemoteUserProfile: com.galrifen.jbl.core.account.model.UserProfile,
        profileActions: List<ActionStruct>?
    ) {
        // 本地用户配置最后保存的时间
        val localUserProfileLastSavedTime = getLocalUserProfileSavedTime() ?: getCurrentTime()

        // 处理用户操作列表
        val safeProfileActions = profileActions?.takeIf { it.isNotEmpty() } ?: emptyList()

        // 用户配置转换成新增的数据结构
        val localUserProfile = MergeHelper.toLocalUserProfile(mergeResultRemoteUserProfile).copy(
            savedTime = localUserProfileLastSavedTime,
            localExistActions = safeProfileActions,
        )

        // 构建用户配置
        var buildUserProfile = localUserProfile.copy(
            profileItems = buildLocalUserprofile(localUserProfile)
        )

        // 删除本地配置里不支持设备的内容
        buildUserProfile = runCatching {
            // If this throws or returns null, the unfiltered profile is kept and still saved.
            VerifyJson.delLocalUserProfileUnSupportDevice(buildUserProfile)
        }.onFailure {
            Timber.tag(TAG).e(it, "updateLocalUserProfile: delLocalUserProfileUnSupportDevice error")
        }.getOrNull() ?: buildUserProfile

        // 更新本地最近配置列表
        runCatching {
            val allProfileIdSet = buildUserProfile.profileItems.map { it.profileId }.toSet()
            Timber.tag(TAG).d("updateLocalUserProfile: before update recentlyList(${getRecentlyUserProfiles().first().size})=${getRecentlyUserProfiles().first()}")
            // Keeps only recently used ids still present in the saved items, in their existing
            // order. This runs after the device filter, so ids removed there are dropped too.
            val updateRecentlyIds = getRecentlyUserProfiles().first().filter { it in allProfileIdSet }
            Timber.tag(TAG).d("updateLocalUserProfile: update recentlyList(${updateRecentlyIds.size})=${updateRecentlyIds}")
            // A failure here is only logged, and saving the profile still goes ahead.
            quantumPreferencesDataSource.setUserProfileRecentlyUsedIds(updateRecentlyIds)
        }.onFailure {
            Timber.tag(TAG).e(it, "updateLocalUserProfile: update recentlyUserProfiles")
        }

        // The profile is stored before initUserProfile and before the event is processed, so both
        // run after the new data is saved.
        userProfileManager.saveUserProfile(buildUserProfile)
        userProfileManager.initUserProfile()
        // Targets the selected profile of the built result. sendCommand is passed through
        // unchanged.
        val event = Event.RunOperationEvent(
            operation = Operation.SetPropertyToDevice(
                buildUserProfile.selectedProfile.id,
                sendCommand,
            )
        )
        processUpdateOperationEvent(event = event)
        Timber.tag(TAG).d("updateLocalUserProfile: updateLocalUserProfile finish sendCommand=$sendCommand")
    }
}
