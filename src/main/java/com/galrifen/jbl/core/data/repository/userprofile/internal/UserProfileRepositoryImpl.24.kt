package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.userprofile.TempUserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.event.SyncState
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.helper.merge.MergeHelper
import com.galrifen.jbl.core.data.repository.userprofile.model.SyncSuccessState
import com.galrifen.jbl.core.data.repository.userprofile.model.SyncUserProfileResult
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfile
import com.galrifen.jbl.core.data.repository.userprofile.model.temp.TempUserProfile
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [UserProfileRepository::class, UserProfileRepositoryLink::class])
internal class UserProfileRepositoryImpl(
    private val accountRepository: AccountRepository,
    private val userProfileManager: UserProfileManager,
    private val tempUserProfileManager: TempUserProfileManager,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
    private val json: Json,
    override val cloudSync: Flow<Boolean>,
    private val _syncState: MutableStateFlow<SyncState>,
) : UserProfileRepository, UserProfileRepositoryLink {


    /**
     * Merges the temp profile into the local one, saves both, and reports the outcome as a
     * SyncUserProfileResult; errors become SyncUserProfileFail rather than propagating.
     */
    private suspend fun mergeTempAndLocalUserProfile(): SyncUserProfileResult {
        try {
            // Set before any work, so observers see Syncing for the whole merge; the catch block
            // resets it to SyncIdle.
            _syncState.value = SyncState.Syncing
            val customerId = accountRepository.getAccountInfo().firstOrNull()?.customerId
            val tempUserProfile = tempUserProfileManager.getTempUserProfile()
            // The merge works on a shallow copy of the current value, not on the instance the flow
            // holds.
            val localUserProfile = userProfile.value?.copy()
            if (tempUserProfile == null || localUserProfile == null) {
                Timber.tag("UserProfileRepository")
                    .e("mergeTempAndLocalUserProfile: error tempUserProfile/localUserProfile is null return")
                return SyncUserProfileResult.SyncUserProfileFail
            }

            // The temp profile is written out as JSON before merging, so its pre-merge content is
            // kept.
            saveLogFile(
                "backup_temp_userprofile.json",
                json.encodeToString(tempUserProfile)
            )

            val merge = MergeHelper.mergeTempAndLocalUserProfile(
                this@UserProfileRepositoryImpl,
                tempUserProfile,
                localUserProfile,
            )
            val mergeTempUserProfile: TempUserProfile? = merge.first
            val localTempMergeResultUserProfile: UserProfile? = merge.second

            // Thrown rather than returned so that the catch block resets the sync state to
            // SyncIdle.
            if (localTempMergeResultUserProfile == null) {
                Timber.tag("UserProfileRepository")
                    .e("mergeTempAndLocalUserProfile: error localTempMergeResultUserProfile is null return")
                throw Exception("error localTempMergeResultUserProfile is null")
            }

            if (mergeTempUserProfile == null) {
                Timber.tag("UserProfileRepository")
                    .e("mergeTempAndLocalUserProfile: error mergeTempUserProfile is null return")
                throw Exception("error mergeTempUserProfile is null")
            }

            Timber.tag("UserProfileRepository").d(
                "mergeTempAndLocalUserProfile: updateUserProfileSavedTime= customId%s",
                "default"
            )
            // The saved time is recorded under the key "default", whatever customerId holds.
            quantumPreferencesDataSource.updateUserProfileSavedTime(
                customerId = "default",
                lastSavedTime = getCurrentTime(),
            )

            saveLogFile(
                "backup_temp_local_userprofile.json",
                json.encodeToString(localTempMergeResultUserProfile)
            )

            Timber.tag("UserProfileRepository")
                .d(
                    "mergeTempAndLocalUserProfile: localTempMergeResultUserProfile.profileItems=%s",
                    localTempMergeResultUserProfile.profileItems.map {
                        it.profileName.value
                    })

            // Only profileItems is rebuilt; every other field comes from the merge result
            // unchanged.
            val newLocalUserProfile = localTempMergeResultUserProfile.copy(
                profileItems = buildLocalUserprofile(localTempMergeResultUserProfile)
            )
            Timber.tag("UserProfileRepository")
                .d(
                    "mergeTempAndLocalUserProfile: newLocalUserProfile.profileItems=%s",
                    newLocalUserProfile.profileItems.map {
                        it.profileName.value
                    })

            userProfileManager.saveUserProfile(newLocalUserProfile)
            // Runs after the save; the log below reads userProfile.value after this call.
            userProfileManager.initUserProfile()
            Timber.tag("UserProfileRepository").d(
                "mergeTempAndLocalUserProfile: userProfile.value.profileItems=%s",
                userProfile.value?.profileItems?.map {
                    it.profileName.value
                })


            // The temp profile is stored with its device settings passed through
            // removeDeviceSettingsAction.
            val newTempUserProfile =
                mergeTempUserProfile.copy(
                    deviceSettings = removeDeviceSettingsAction(mergeTempUserProfile.deviceSettings)
                )

            tempUserProfileManager.saveTempUserProfile(newTempUserProfile)
            Timber.tag("UserProfileRepository")
                .d("mergeTempAndLocalUserProfile: merge local and temp finish")
            // With no customer id, or with cloud sync off, the state drops to SyncIdle. Otherwise
            // it stays Syncing when this method returns.
            if (customerId.isNullOrEmpty()) {
                Timber.tag("UserProfileRepository")
                    .e("mergeTempAndLocalUserProfile: customerId is null SyncIdle")
                _syncState.value = SyncState.SyncIdle
            }

            val cloudSyncState = cloudSync.firstOrNull()

            if (cloudSyncState != true) {
                Timber.tag("UserProfileRepository")
                    .d("mergeTempAndLocalUserProfile: cloudSync is false SyncIdle")
                _syncState.value = SyncState.SyncIdle
            }

            return SyncUserProfileResult.SyncUserProfileSuccess(SyncSuccessState.TempLocal)
        } catch (e: Throwable) {
            _syncState.value = SyncState.SyncIdle
            Timber.tag("UserProfileRepository")
                .e(e, "mergeTempAndLocalUserProfile fail")
            return SyncUserProfileResult.SyncUserProfileFail
        }

    }

    companion object
}
