package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.event.SyncState
import com.galrifen.jbl.core.data.repository.userprofile.helper.merge.MergeHelper
import com.galrifen.jbl.core.data.repository.userprofile.model.PassParams
import com.galrifen.jbl.core.data.repository.userprofile.model.SyncSuccessState
import com.galrifen.jbl.core.data.repository.userprofile.model.SyncUserProfileResult
import com.galrifen.jbl.core.data.repository.userprofile.model.UserOperationData
import com.galrifen.jbl.core.data.util.NetworkMonitor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [UserProfileRepository::class, UserProfileRepositoryLink::class])
class UserProfileRepositoryImpl(
    private val accountRepository: AccountRepository,
    private val networkMonitor: NetworkMonitor,
    private val cloudSync: Flow<Boolean>,
    private val _syncState: MutableStateFlow<SyncState>
) : UserProfileRepository, UserProfileRepositoryLink {

    /**
     * Sync User Profile
     * merge TempUserProfile and LocalUserProfile
     * merge LocalUserProfile and RemoteUserProfile
     * update UserProfile into TempUserProfile, LocalUserProfile and RemoteUserProfile
     * @return SyncUserProfileResult
     */
    internal suspend fun syncUserProfile(selectBasedOnLocal: Boolean, events: List<Event> = emptyList()): SyncUserProfileResult {
        _syncState.value = SyncState.Syncing
        try {
            val customerId: String? =
                accountRepository.getAccountInfo().firstOrNull()?.customerId
            // Every later execTime is measured from this one start, so the logged times add up
            // across steps rather than timing each step alone.
            val startTime: Long = System.currentTimeMillis()

            // This runs before the customer id check, so temp and local are merged even with no
            // account.
            val mergeResult: SyncUserProfileResult = mergeTempAndLocalUserProfile()
            Timber.tag("UserProfileRepository").d("syncUserProfile: mergeTempAndLocalUserProfile execTime=%s ms", System.currentTimeMillis() - startTime)
            if (mergeResult == SyncUserProfileResult.SyncUserProfileFail) {
                Timber.tag("UserProfileRepository").e("syncUserProfile: mergeResult=%s", mergeResult)
                return mergeResult
            }
            // Without a customer id, the temp/local merge alone counts as success. No remote step
            // runs.
            if (customerId.isNullOrEmpty()) {
                Timber.tag("UserProfileRepository").e("syncUserProfile: customerId is null return")
                return SyncUserProfileResult.SyncUserProfileSuccess(SyncSuccessState.TempLocal)
            }

            // A flow that completes without emitting is treated as cloud sync turned off.
            val cloudSync: Boolean = this.cloudSync.firstOrNull() ?: false
            if (!cloudSync) {
                Timber.tag("UserProfileRepository").d("syncUserProfile: cloudSync is false dont exec merge local and remote return")
                return SyncUserProfileResult.SyncUserProfileSuccess(SyncSuccessState.TempLocal)
            }

            // Unlike the no-account and cloud-off cases, being offline while cloud sync is on is a
            // failure.
            val isNetworkConnected: Boolean = networkMonitor.isOnline().first()
            if (!isNetworkConnected) {
                Timber.tag("UserProfileRepository").e("syncUserProfile: network is not available return")
                return SyncUserProfileResult.SyncUserProfileFail
            }
            // A failed Result and a missing profile both give null here, and both end as
            // SyncUserProfileFail below.
            val localRemoteMergeResult: com.galrifen.jbl.core.account.model.UserProfile? =
                mergeLocalAndRemoteUserProfile(
                    customerId,
                    selectBasedOnLocal
                ).getOrNull()?.third
            Timber.tag("UserProfileRepository").d("syncUserProfile: mergeLocalAndRemoteUserProfile execTime=%s ms", System.currentTimeMillis() - startTime)
            val mergeLocalRemoteResultUserprofile: com.galrifen.jbl.core.account.model.UserProfile? =
              localRemoteMergeResult
            if(mergeLocalRemoteResultUserprofile == null) {
                Timber.tag("UserProfileRepository").e("syncUserProfile: error mergeLocalRemoteResultUserprofile is null return")
                return SyncUserProfileResult.SyncUserProfileFail
            }

            //for custom profile
            val customProfileItemsInCloudUserProfile: List<com.galrifen.jbl.core.account.model.ProfileItem> =
                mergeLocalRemoteResultUserprofile.profileItems.filterNot { profileItem: com.galrifen.jbl.core.account.model.ProfileItem ->
                    MergeHelper.isPreset(getUserPresetProfile().value?.profileItems ?: emptyList(),profileItem)
                }

            val customProfileItemMaxSize: Int = getCustomProfileItemMaxSize()
            // Preset items are excluded from this count, so only custom items count against the
            // limit. Over the limit nothing is pushed and the caller gets NeedUserOperation
            // instead.
            if (customProfileItemsInCloudUserProfile.size <= customProfileItemMaxSize) {
                val pushMergeLocalRemoteResultUserProfileResult: Boolean =
                    pushRemoteUserProfileAndUpdateTempLocalUserProfile(
                        mergeLocalRemoteResultUserprofile.copy(),
                        customerId
                    )
                Timber.tag("UserProfileRepository").d("syncUserProfile: pushRemoteUserProfileAndUpdateTempLocalUserProfile=%s", pushMergeLocalRemoteResultUserProfileResult)
                Timber.tag("UserProfileRepository").d("syncUserProfile: pushRemoteUserProfileAndUpdateTempLocalUserProfile execTime=%s ms",System.currentTimeMillis() - startTime)
                if (pushMergeLocalRemoteResultUserProfileResult) {
                    return SyncUserProfileResult.SyncUserProfileSuccess(SyncSuccessState.LocalRemote)
                }
                return SyncUserProfileResult.SyncUserProfileFail
            }

            Timber.tag("UserProfileRepository").d("syncUserProfile: _userOperationData=%s",
                mergeLocalRemoteResultUserprofile.profileItems.map { profileItem ->
                    Pair(
                        profileItem.profileName,
                        "isPresetCopy=${MergeHelper.isPresetCopy(getUserPresetProfile().value?.profileItems ?: emptyList(), profileItem)}"
                    )
                }
            )

            // The caller receives the custom items to choose from, plus the events, customer id
            // and a copy of the merged profile.
            return SyncUserProfileResult.NeedUserOperation(
                UserOperationData(
                    customProfileItemsInCloudUserProfile,
                    PassParams(events, customerId, mergeLocalRemoteResultUserprofile.copy())
                )
            )
        } catch (e: Exception) {
            // Any exception thrown by a step is reported as SyncUserProfileFail and is not
            // rethrown.
            e.printStackTrace()
            return SyncUserProfileResult.SyncUserProfileFail
        } finally {
            // Runs on every return and on exceptions, so the state never stays Syncing after this
            // call ends.
            _syncState.value = SyncState.SyncIdle
        }
    }
}
