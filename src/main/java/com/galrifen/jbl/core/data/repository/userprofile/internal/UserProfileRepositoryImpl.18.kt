package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.account.model.UserProfile
import com.galrifen.jbl.core.data.repository.userprofile.TempUserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.annotation.Single
import timber.log.Timber

/**
 * One singleton instance serves both bound interfaces.
 */
@Single(binds = [UserProfileRepository::class, UserProfileRepositoryLink::class])
class UserProfileRepositoryImpl(
    private val tempUserProfileManager: TempUserProfileManager,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
    private val cloudSync: Flow<Boolean>,
) : UserProfileRepository, UserProfileRepositoryLink {

    companion object {
        private const val TAG = "UserProfileRepository"
    }

    private suspend fun pushRemoteUserProfileAndUpdateTempLocalUserProfile(
        mergeLocalRemoteResultUserprofile: UserProfile,
        customerId: String
    ): Boolean = try {
        // Read before pushing: if there is no temp profile, the push is never attempted and false
        // is returned.
        val tempUserProfile = tempUserProfileManager.getTempUserProfile()?.copy()
        if (tempUserProfile == null) {
            Timber.tag(TAG)
                .e("pushRemoteUserProfileAndUpdateTempLocalUserProfile: error tempUserProfile is null")
            false
        } else {
            // The same stripped copy is both pushed and stored locally, so remote and local keep
            // identical device settings.
            val clonedMergeLocalRemoteResultUserprofile =
                mergeLocalRemoteResultUserprofile.copy().copy(
                    deviceSettings =
                        removeDeviceSettingsAction(mergeLocalRemoteResultUserprofile.deviceSettings),
                )
            val pushResult =
                pushRemoteUserProfile(customerId, clonedMergeLocalRemoteResultUserprofile)
            Timber.tag(TAG)
                .i("pushRemoteUserProfileAndUpdateTempLocalUserProfile: push to remote success pushResult=%s", pushResult)

            // After a failed push neither the temp profile nor the local profile is changed.
            if (!pushResult) {
                Timber.tag(TAG)
                    .e("pushRemoteUserProfileAndUpdateTempLocalUserProfile: error push to remote fail")
                false
            } else {
                tempUserProfileManager.saveTempUserProfile(
                    userProfile =
                        tempUserProfile.copy(
                            deviceSettings =
                                removeDeviceSettingsAction(tempUserProfile.deviceSettings),
                        ),
                )
                Timber.tag(TAG)
                    .d("pushRemoteUserProfileAndUpdateTempLocalUserProfile: update tempUserProfile finish")
                // This path passes trigger as true, while
                // continueToProcessMergeLocalAndRemoteEvent passes false.
                updateLocalUserProfile(
                    trigger = true,
                    userProfile = clonedMergeLocalRemoteResultUserprofile,
                )
                trySendEvent(Event.UpdateAllProductCustomEqualizerAndLightEvent)
                true
            }
        }
    } catch (throwable: Throwable) {
        // Any Throwable, from the push or from the saves, resets the sync state and returns false,
        // so callers never see the exception.
        resetSyncState()
        false
    }

    private suspend fun continueToProcessMergeLocalAndRemoteEvent(
        mergeLocalRemoteResultUserprofile: UserProfile?,
        customerId: String
    ) {
        val cloudSyncValue = cloudSync.firstOrNull()
        // An empty flow gives null, which stops here the same way as false.
        if (cloudSyncValue != true) {
            Timber.tag(TAG)
                .e("continueToProcessMergeLocalAndRemoteEvent: error cloudSync is false return")
            return
        }

        Timber.tag(TAG)
            .i("continueToProcessMergeLocalAndRemoteEvent: mergeLocalRemoteResultUserprofile=%s", mergeLocalRemoteResultUserprofile?.selectedProfile)
        // A null merge result returns without pushing and without storing any sync result.
        if (mergeLocalRemoteResultUserprofile == null) {
            return
        }
        val clonedMergeLocalRemoteResultUserprofile =
            mergeLocalRemoteResultUserprofile.copy(
                deviceSettings =
                    removeDeviceSettingsAction(mergeLocalRemoteResultUserprofile.deviceSettings),
            )
        val pushToRemoteResult =
            pushRemoteUserProfile(
                customerId = customerId,
                mergeResultRemoteUserProfile = clonedMergeLocalRemoteResultUserprofile,
            )
        // The result is stored whether the push succeeded or failed. The synced time below is
        // written only on success.
        saveSyncResult(pushToRemoteResult)
        if (!pushToRemoteResult) {
            Timber.tag(TAG)
                .d("continueToProcessMergeLocalAndRemoteEvent: push userprofile to remote result=%s", pushToRemoteResult)
            return
        }

        quantumPreferencesDataSource.updateUserProfileSyncedTime(
            customerId = customerId,
            customerSyncedTime = getCurrentTime(),
        )
        updateLocalUserProfile(
            trigger = false,
            userProfile = clonedMergeLocalRemoteResultUserprofile,
        )

        trySendEvent(Event.UpdateAllProductCustomEqualizerAndLightEvent)
        Timber.tag(TAG)
            .d("continueToProcessMergeLocalAndRemoteEvent: push userprofile to remote result=%s", pushToRemoteResult)
    }
}
