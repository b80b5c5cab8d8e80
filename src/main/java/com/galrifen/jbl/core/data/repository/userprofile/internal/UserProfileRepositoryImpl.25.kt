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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.annotation.Single
import timber.log.Timber

/**
 * One Koin instance serves both interfaces, so both share the same _syncState.
 */
@Single(binds = [UserProfileRepository::class, UserProfileRepositoryLink::class])
class UserProfileRepositoryImpl(
    private val accountRepository: AccountRepository,
    private val cloudSync: Flow<Boolean>,
    private val _syncState: MutableStateFlow<SyncState>
) : UserProfileRepository, UserProfileRepositoryLink {

    internal suspend fun retryMergeLocalRemoteUserProfileAndPushToRemote(
        selectBasedOnLocal: Boolean,
        events: List<Event>
    ): SyncUserProfileResult {
        try {
            // Set before any check, so each early return below must reset it.
            _syncState.value = SyncState.Syncing
            val customerId = accountRepository.getAccountInfo().firstOrNull()?.customerId
            if (customerId.isNullOrEmpty()) {
                Timber.tag("UserProfileRepository").e("retryMergeLocalAndRemoteUserProfile: customerId is null return")
                resetSyncState()
                return SyncUserProfileResult.SyncUserProfileFail
            }
            // A null first value (empty flow) counts as cloud sync being off, the same as false.
            if (getCloudSync().firstOrNull() != true) {
                Timber.tag("UserProfileRepository")
                    .d("retryMergeLocalAndRemoteUserProfile: cloudSync is false dont exec merge local and remote return")
                resetSyncState()
                return SyncUserProfileResult.SyncUserProfileFail
            }
            // The merged profile is the third element of the merge result; a failed merge or a
            // null third element ends with Fail.
            val mergeLocalRemoteResultUserprofile =
                mergeLocalAndRemoteUserProfile(customerId, selectBasedOnLocal).getOrNull()
                    ?.third
                    ?: run {
                        Timber.tag("UserProfileRepository")
                            .e("retryMergeLocalAndRemoteUserProfile: error mergeLocalRemoteResultUserprofile is null return")
                        resetSyncState()
                        return SyncUserProfileResult.SyncUserProfileFail
                    }
            // Profile items of the merged profile that are not presets
            val _userOperationData = with(MergeHelper) {
                mergeLocalRemoteResultUserprofile.profileItems.filter {
                    // With no preset profile loaded, the preset list is empty, so every merged
                    // item counts as custom.
                    !isPreset(getUserPresetProfile().value?.profileItems ?: emptyList(), it)
                }
            }
            // Strictly greater than the limit: with a limit of 5, six non-preset items ask the
            // user to choose, while exactly five go straight to the push.
            if (_userOperationData.size > getCustomProfileItemMaxSize()) {
                Timber.tag("UserProfileRepository")
                    .d("retryMergeLocalAndRemoteUserProfile: _userOperationData=%s", with(MergeHelper) {
                        mergeLocalRemoteResultUserprofile.profileItems.map {
                            it.profileName to "isPresetCopy=${isPresetCopy(getUserPresetProfile().value?.profileItems ?: emptyList(), it)}"
                        }
                    })
                // This path returns without resetting _syncState, so it stays Syncing while the
                // user chooses; the events, customerId and merged profile travel in PassParams so
                // the flow can resume.
                return SyncUserProfileResult.NeedUserOperation(
                    UserOperationData(
                        customProfileItem = _userOperationData,
                        passParams = PassParams(
                            event = events,
                            customerId = customerId,
                            mergeRemoteUserProfile = mergeLocalRemoteResultUserprofile.copy()
                        )
                    )
                )
            }
            val pushRemoteAndUpdateLocal = pushRemoteUserProfileAndUpdateTempLocalUserProfile(
                mergeLocalRemoteResultUserprofile.copy(),
                customerId
            )
            Timber.tag("UserProfileRepository")
                .d("retryMergeLocalAndRemoteUserProfile: pushRemoteUserProfileAndUpdateTempLocalUserProfile=%s", pushRemoteAndUpdateLocal)
            return if (pushRemoteAndUpdateLocal) SyncUserProfileResult.SyncUserProfileSuccess(
                SyncSuccessState.LocalRemote
            ) else SyncUserProfileResult.SyncUserProfileFail
        } catch (e: Exception) {
            // Any exception ends as SyncIdle and Fail.
            _syncState.value = SyncState.SyncIdle
            e.printStackTrace()
            return SyncUserProfileResult.SyncUserProfileFail
        }
    }
}
