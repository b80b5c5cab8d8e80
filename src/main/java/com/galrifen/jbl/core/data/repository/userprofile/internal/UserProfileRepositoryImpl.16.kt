package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.account.UserProfileNotFoundException
import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.event.SyncState
import com.galrifen.jbl.core.data.repository.userprofile.helper.VerifyJson
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.data.repository.userprofile.model.PassParams
import com.galrifen.jbl.core.data.repository.userprofile.model.UserOperationData
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfileOverrideEvent
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfileReplace
import com.galrifen.jbl.core.data.repository.userprofile.model.UserProfileType
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.serialization.json.Json
import org.koin.core.annotation.Single
import timber.log.Timber

/**
 * One instance serves both interfaces, so they share the same sync state.
 */
@Single(binds = [UserProfileRepository::class, UserProfileRepositoryLink::class])
internal class UserProfileRepositoryImpl(
    private val accountRepository: AccountRepository,
    private val userProfileManager: UserProfileManager,
    private val lightingRepository: Lazy<LightingRepository>,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
    private val json: Json,
) : UserProfileRepository, UserProfileRepositoryLink {

    private val _syncState = MutableStateFlow<SyncState>(SyncState.Idle)

    companion object

    override suspend fun tryUserProfileOverride(): UserProfileOverrideEvent {
        // With no account or customer id, return before the sync state is touched, so it keeps its
        // previous value.
        val customerId = accountRepository.getAccountInfo().firstOrNull()?.customerId ?: return UserProfileOverrideEvent.DoNothing

        _syncState.value = SyncState.Syncing

        // A local profile is required. Without one this throws after the state has been set to
        // Syncing.
        val localUserProfile = getUserProfile().value ?: throw java.lang.Exception("tryUserProfileOverride: localUserProfile is null")

        val eTagIsSame = eTagIsSame()
        val localUserProfileUpdateTime = localUserProfile.updateTime
        val localUserProfileSavedTime = getLocalUserProfileSavedTime()
        val tempUserProfile = getTempUserProfile().value

        val allProfiles = localUserProfile.profileItems
        // This is null when no item matches the selected id.
        val selectedProfile = allProfiles.firstOrNull { it.profileId == localUserProfile.selectedProfile.id }

        Timber.tag("UserProfileRepository").d(
            "tryUserProfileOverride: localUserProfileSavedTime=%s, localUserProfileUpdateTime=%s",
            localUserProfileSavedTime,
            localUserProfileUpdateTime,
        )
        val tempAndLocalIsSame = tempAndLocalIsSame(
            tempUserProfile = tempUserProfile,
            allProfiles = allProfiles,
            selectedProfile = selectedProfile,
        )

        val isProcessedOverride = isProcessedOverride().first()
        Timber.tag("UserProfileRepository").d(
            "tryUserProfileOverride: isProcessedOverride=%s, eTagIsSame=%s, localUserProfile.profilesActions.size=%s, tempAndLocalIsSame=%s",
            isProcessedOverride,
            eTagIsSame,
            localUserProfile.profilesActions.size,
            tempAndLocalIsSame,
        )
        // Skip the remote fetch when nothing changed locally: the eTag matches, the saved time
        // equals the profile's update time and no profile actions are queued. An override already
        // processed also passes, whatever the other checks say.
        if ((eTagIsSame && localUserProfileSavedTime == localUserProfileUpdateTime && localUserProfile.profilesActions.isEmpty()) || isProcessedOverride) {
            resetSyncState()
            Timber.tag("UserProfileRepository")
                .d("tryUserProfileOverride: check UserProfileOverrideEvent.Pass")
            return UserProfileOverrideEvent.Pass
        }

        Timber.tag("UserProfileRepository").d("tryUserProfileOverride: check UserProfileOverrideEvent.UserOperation")
        var remoteETag: String? = null
        val remoteUserProfile = try {
            val remoteUserProfileResponse = accountRepository.getUserProfile(customerId)
            val fetchedRemoteUserProfile = remoteUserProfileResponse.userProfile
            remoteETag = remoteUserProfileResponse.eTag
            // If amending the fetched profile fails, the unamended profile is used instead of
            // aborting the sync.
            runCatching {
                VerifyJson.amendRemoteUserProfile(
                    userProfileRepositoryLink = this@UserProfileRepositoryImpl,
                    lightingRepositoryLazy = lightingRepository,
                    remoteUserProfile = fetchedRemoteUserProfile,
                )
            }.getOrNull().let { amendRemoteUserProfile -> amendRemoteUserProfile ?: fetchedRemoteUserProfile }
        } catch (exception: UserProfileNotFoundException) {
            // A 404 means the server has no user profile yet, so start from an empty one
            Timber.tag("UserProfileRepository")
                .e(exception, "tryUserProfileOverride: 404 error getUserProfile from cloud exception")
            com.galrifen.jbl.core.account.model.UserProfile(
                customerId,
                selectedProfile = com.galrifen.jbl.core.account.model.SelectedProfile(0L, ""),
                profileItems = emptyList(),
                profilesActions = emptyList(),
            )
        } catch (exception: Exception) {
            // Any failure other than not-found yields null, which leads to Reject below.
            Timber.tag("UserProfileRepository")
                .e(exception, "tryUserProfileOverride: error getUserProfile from cloud exception")
            null
        }

        if (remoteUserProfile == null) {
            Timber.tag("UserProfileRepository")
                .e("tryUserProfileOverride: error remoteUserProfile is null")
            // Record for this customer that the sync did not complete.
            quantumPreferencesDataSource.updateUserProfileSyncedResult(
                customerId = customerId,
                isSynced = false,
            )
            resetSyncState()
            return UserProfileOverrideEvent.Reject
        }

        // A format check failure is only logged, and the override continues with the same profile.
        runCatching {
            Timber.tag("UserProfileRepository").d("tryUserProfileOverride: verifyJson")
            VerifyJson.verifyJsonFormat(verifyJsonObj = remoteUserProfile)
        }.onFailure {
            Timber.tag("UserProfileRepository").d("tryUserProfileOverride: verifyJson fail")
        }

        if (remoteUserProfile.profileItems.isEmpty()) {
            // Remote has no profile items: push the local profile to the server
            val localOverrideRemote = localOverrideRemote()
            Timber.tag("UserProfileRepository")
                .d("tryUserProfileOverride: localOverrideRemote result=%s, UserProfileOverrideEvent.Pass", localOverrideRemote)
            resetSyncState()
            return UserProfileOverrideEvent.Pass
        } else {
            var userOperationData: UserOperationData? = null

            // Preset profiles are left out, so only custom items count toward the limit.
            val customProfileItems = remoteUserProfile.profileItems.filterNot { userProfileItem ->
                userProfileManager.isPresetProfile(userProfileItem.id)
            }
            // User operation data is built only when the remote custom items exceed the maximum.
            // Otherwise it stays null.
            if (customProfileItems.size > getCustomProfileItemMaxSize()) {
                userOperationData = UserOperationData(
                    customProfileItems = customProfileItems,
                    passParams = PassParams(
                        customProfileItems = emptyList(),
                        customerId = customerId,
                        remoteUserProfile = remoteUserProfile.copy(eTag = remoteETag),
                    ),
                )
            }
            // Unlike the Pass and Reject paths, this return leaves the sync state as Syncing.
            return UserProfileOverrideEvent.UserOperation(
                userOperationData = userOperationData,
                localUserProfileReplace = UserProfileReplace(
                    userProfileType = UserProfileType.Local,
                    userProfileLastModifiedTime = (localUserProfileSavedTime ?: localUserProfileUpdateTime) ?: getCurrentTime(),
                ),
                remoteUserProfileReplace = UserProfileReplace(
                    userProfileType = UserProfileType.Remote,
                    userProfileLastModifiedTime = (remoteUserProfile.updateTime) ?: getCurrentTime(),
                ),
                remoteUserProfile = remoteUserProfile.copy(eTag = remoteETag),
            )
        }
    }

}
