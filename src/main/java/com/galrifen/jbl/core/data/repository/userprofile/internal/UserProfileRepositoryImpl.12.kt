package com.galrifen.jbl.core.data.repository.userprofile.internal

import android.app.Application
import com.galrifen.jbl.core.account.model.SelectedProfile
import com.galrifen.jbl.core.account.model.UserProfile
import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.helper.merge.MergeHelper
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import java.io.File
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [UserProfileRepository::class, UserProfileRepositoryLink::class])
class UserProfileRepositoryImpl(
    private val accountRepository: AccountRepository,
    private val userProfileManager: UserProfileManager,
    private val lightingRepository: Lazy<LightingRepository>,
    private val application: Application,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource
): UserProfileRepository, UserProfileRepositoryLink {
    /**
     * Keeps remote items that copy a local default preset, plus every item whose id is not a
     * preset id. A selected item survives only when it is a preset.
     */
    private suspend fun delUnSelectedPresetProfile(
        remoteUserProfile: UserProfile
    ): UserProfile {
        Timber.tag(TAG).d(
            "delUnSelectedPresetProfile: start=%s",
            remoteUserProfile.profileItems.map { it.profileName.value }
        )
        Timber.tag(TAG).d(
            "delUnSelectedPresetProfile: remoteUserProfile.selecteidId=%s",
            remoteUserProfile.selectedProfile
        )
        // 以下是本地默认配置
        val defaultUserProfile = getUserPresetProfile().value?.profileItems ?: emptyList()
        val defaultProfileItemList = remoteUserProfile.profileItems.filter {
            MergeHelper.isPresetCopy(defaultUserProfile, it)
        }
        val remoteCustomProfileItemList = remoteUserProfile.profileItems.filter { item ->
            !userProfileManager.isPresetProfile(item.id)
        }
        val selectedProfileId = remoteUserProfile.selectedProfile.id
        val selectedProfileItem = remoteUserProfile.profileItems.firstOrNull {
            it.id == selectedProfileId
        }
        Timber.tag(TAG).d(
            "delUnSelectedPresetProfile: selectedProfileItem=%s",
            selectedProfileItem?.profileName
        )
        // 1.missing selectedProfile
        val allPresetProfileList = if (selectedProfileItem == null) {
            val list = defaultProfileItemList + remoteCustomProfileItemList
            list
        } else {
            // A selected preset is kept even when it matches no local default. distinctBy keeps
            // the first item with each id, so it stays in its earlier position if it is already
            // among the copies.
            if (userProfileManager.isPresetProfile(selectedProfileItem.id)) {
                val list =
                    (defaultProfileItemList + listOf(selectedProfileItem)
                            + remoteCustomProfileItemList).distinctBy { it.id }
                list
            } else {
                // 2. custom select
                val list = defaultProfileItemList + remoteCustomProfileItemList
                list
            }
        }
        Timber.tag(TAG).d(
            "delUnSelectedPresetProfile: finish=%s",
            allPresetProfileList.map { it.profileName.value }
        )
        return remoteUserProfile.copy(profileItems = allPresetProfileList)
    }

    override suspend fun presetLightCount(pid: String): Int {
        // A pid missing from the map counts as 0 lights.
        return lightingRepository.value.presetLightCountMap()[pid] ?: 0
    }

    override suspend fun resetUserProfile() {
        Timber.tag(TAG).d("resetUserProfile:")
        // This is checked before anything is deleted, so without a customer id the local files
        // stay untouched.
        val accountInfo = this.accountRepository.getAccountInfo().firstOrNull()
        val customerId = accountInfo?.customerId
            ?: throw Exception("customerId is null")
        // A delete that returns false is only logged. Only a thrown exception becomes the "del
        // userprofile dir error" failure.
        runCatching {
            // 删除本地缓存文件
            val userprofileFile = File(application.filesDir, "userprofile")
            if (userprofileFile.exists()) {
                val fileList = userprofileFile.listFiles()
                fileList?.forEach {
                    if (it.isFile) {
                        val deleteResult = it.delete()
                        Timber.tag(TAG)
                            .d(
                                "resetUserProfile: del file=%s, del result=%s",
                                it.name,
                                deleteResult
                            )
                    }
                }
            }
            val backupUserprofileFile = File(application.filesDir, "userprofile_backup")
            if (backupUserprofileFile.exists()) {
                val fileList = backupUserprofileFile.listFiles()
                fileList?.forEach {
                    // In the backup folder, only the backed-up remote profile is deleted. Other
                    // files and all subfolders stay.
                    if (it.isFile && it.name == BACKUP_REMOTE_USER_PROFILE) {
                        val deleteResult = it.delete()
                        Timber.tag(TAG)
                            .d(
                                "resetUserProfile: del file=%s, del result=%s",
                                it.name,
                                deleteResult
                            )
                    }
                }
            }
        }.onFailure {
            throw Exception("del userprofile dir error")
        }

        // 空的配置文件
        val emptyConfig = UserProfile(
            customerId = customerId,
            deviceInfo = "android_reset",
            selectedProfile = SelectedProfile(0L, ""),
            profileItems = listOf(),
            setupConfig = listOf()
        )
        // The local files are already deleted at this point, so a null result throws after the
        // local state is gone.
        val userProfile = this.accountRepository.pushUserProfile(customerId, emptyConfig)
        if (userProfile != null) {
            // The stored eTag changes only when the response carries one. The saved time is always
            // reset to 0.
            userProfile.eTag?.let { eTag ->
                this.quantumPreferencesDataSource.setUserProfileETag(eTag)
            }
            this.quantumPreferencesDataSource.updateUserProfileSavedTime("default", 0L)
        } else {
            throw Exception("push empty config fail")
        }
        Timber.tag(TAG).d("resetUserProfile: finish")
    }

    companion object {
        private const val TAG = "UserProfileRepository"
        private const val BACKUP_REMOTE_USER_PROFILE = "backup_remote_userprofile.json"
    }
}
