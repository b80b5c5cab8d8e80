package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.helper.merge.MergeHelper
import com.galrifen.jbl.core.data.repository.userprofile.model.PassParams
import com.galrifen.jbl.core.data.repository.userprofile.model.SyncUserProfileResult
import com.galrifen.jbl.core.data.repository.userprofile.model.UserOperationData
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.annotation.Single
import timber.log.Timber

/**
 * Koin binds one shared instance to both interfaces, so state is shared between them.
 */
@Single(binds = [UserProfileRepository::class, UserProfileRepositoryLink::class])
class UserProfileRepositoryImpl(
    private val accountRepository: AccountRepository,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
    private val _userOperationData: MutableStateFlow<UserOperationData?>,
    val cloudSync: Flow<Boolean>,
    val isProcessedOverride: Flow<Boolean>,
) : UserProfileRepository, UserProfileRepositoryLink {

    companion object {
        private const val TAG = "UserProfileRepository"
    }

    /**
     * Volatile so a value written on one thread is seen by coroutines on other threads.
     */
    @Volatile
    internal var processAppConditionEventsIng = false

    private suspend fun processMergeLocalAndRemoteEvent() {
        Timber.tag(TAG).d("processMergeLocalAndRemoteEvent")
        runCatching {
            val isProcessedOverride = isProcessedOverride.first()
            Timber.tag(TAG)
                .d("processMergeLocalAndRemoteEvent: isProcessedOverride=$isProcessedOverride")
            if (!isProcessedOverride) {
                Timber.tag(TAG)
                    .d("processMergeLocalAndRemoteEvent: isProcessedOverride is false  return")
                // return@runCatching leaves only the lambda, not the function, so the flag reset
                // below still runs.
                return@runCatching
            }
            val eTagIsSame = eTagIsSame()
            Timber.tag(TAG).d("processMergeLocalAndRemoteEvent: eTagIsSame=$eTagIsSame")
            if (eTagIsSame) {
                Timber.tag(TAG).d("processMergeLocalAndRemoteEvent: eTagIsSame is true  return")
                return@runCatching
            }
            mergeLocalRemoteAndPush()
        }
        // Runs after runCatching, so the flag is cleared on every path: early returns, a completed
        // merge, or an exception that runCatching swallowed.
        processAppConditionEventsIng = false
    }

    override suspend fun mergeLocalRemoteAndPush(): UserOperationData? {
        val customerId = accountRepository.getAccountInfo().firstOrNull()?.customerId
        Timber.tag(TAG).d(
            "mergeLocalRemoteAndPush: customerId=$customerId, cloudSync.firstOrNull()=${cloudSync.firstOrNull()}"
        )
        // Without a signed-in customer id, including an empty one, nothing is merged or pushed.
        if (customerId.isNullOrEmpty()) return null
        val localUserProfile = userProfile.value
        val tempProfile = tempUserProfile.value
        val allProfiles = localUserProfile?.profileItems ?: emptyList()
        val selectedProfile =
            allProfiles.firstOrNull { it.profileId == localUserProfile?.selectedProfile?.id }
        // An unsaved temp edit that differs from the stored profile blocks the merge, so the edit
        // is not overwritten.
        if (!tempAndLocalIsSame(tempProfile, allProfiles, selectedProfile)) {
            Timber.tag(TAG).d("mergeLocalRemoteAndPush: has tempUserProfile do nothing")
            return null
        }
        if (cloudSync.firstOrNull() != true) {
            Timber.tag(TAG)
                .d("mergeLocalRemoteAndPush: cloudSync is false dont exec merge local and remote return")
            return null
        }
        Timber.tag(TAG).d("mergeLocalRemoteAndPush: tempAndLocalIsSame merge local and remote")
        // A failed merge and a missing third element both become null and end the push.
        val triple = mergeLocalAndRemoteUserProfile(customerId, false).getOrNull()
        val mergeLocalRemoteResultUserProfile: com.galrifen.jbl.core.account.model.UserProfile? =
            triple?.third
        if (mergeLocalRemoteResultUserProfile == null) {
            Timber.tag(TAG)
                .e("mergeLocalRemoteAndPush: error mergeLocalRemoteResultUserprofile is null return")
            return null
        }
        // Only profiles that are not presets count against the custom profile limit
        val customProfiles: List<com.galrifen.jbl.core.account.model.ProfileItem> =
            mergeLocalRemoteResultUserProfile.profileItems.filterNot {
                MergeHelper.isPreset(
                    userPresetProfile.value?.profileItems ?: emptyList(), it
                )
            }
        val maxSize: Int = getCustomProfileItemMaxSize()
        // Over the limit, the merged result is not continued; it is published through
        // _userOperationData and returned so the user can choose which custom profiles to keep.
        if (customProfiles.size > maxSize) {
            Timber.tag(TAG)
                .d("mergeLocalRemoteAndPush: customProfiles.size > getCustomProfileItemMaxSize()")
            val data = UserOperationData(
                operationCustomProfiles = customProfiles,
                passParams = PassParams(
                    newProfiles = emptyList(),
                    customerId = customerId,
                    mergeLocalRemoteResultUserprofile = mergeLocalRemoteResultUserProfile.copy()
                )
            )
            _userOperationData.value = data
            return data
        }
        continueToProcessMergeLocalAndRemoteEvent(mergeLocalRemoteResultUserProfile, customerId)
        return null
    }

    private suspend fun saveSyncResult(result: SyncUserProfileResult) {
        val accountInfo = accountRepository.getAccountInfo().firstOrNull()
        val customerId = accountInfo?.customerId
        // A result that needs a user decision is not recorded; any other result is stored as true
        // only for SyncUserProfileSuccess and false otherwise.
        if (customerId == null || result is SyncUserProfileResult.NeedUserOperation) return
        quantumPreferencesDataSource.updateUserProfileSyncedResult(
            customerId,
            result is SyncUserProfileResult.SyncUserProfileSuccess
        )
    }
}
