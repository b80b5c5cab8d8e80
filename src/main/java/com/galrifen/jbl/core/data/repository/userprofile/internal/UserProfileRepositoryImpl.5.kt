package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.account.model.UserProfile as QAccountUserProfile
import com.galrifen.jbl.core.data.repository.userprofile.TempUserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import org.koin.core.annotation.Single
import timber.log.Timber

/**
 * One shared instance serves both interfaces, so events sent through either one act on the same
 * managers.
 */
@Single(binds = [UserProfileRepository::class, UserProfileRepositoryLink::class])
class UserProfileRepositoryImpl(
    private val userProfileManager: UserProfileManager,
    private val tempUserProfileManager: TempUserProfileManager,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
    private val remoteUserProfile: StateFlow<QAccountUserProfile?>,
) : UserProfileRepository, UserProfileRepositoryLink {

    companion object {
        private const val TAG = "UserProfileRepository"
    }

    /**
     * Handles one event per call and routes it to the persistent or temporary profile manager.
     * Only RunOperationEvent, ClearTempUserProfileDevicesEvent and
     * UpdateAllProductCustomEqualizerAndLightEvent catch errors here. In every other branch,
     * exceptions reach the caller.
     */
    override suspend fun syncProcessEvent(event: Event) {
        Timber.tag(TAG).d("syncProcessEvent: event=%s", event)
        when (event) {
            is Event.ResponseWarpEvent -> processResponseWarpEvent(event)

            is Event.RunOperationEvent -> {
                // Any failure completes the deferred with false instead of propagating, so a
                // caller awaiting it gets a result either way.
                runCatching {
                    processUpdateOperationEvent(event)
                }.onSuccess {
                    event.deferred?.complete(true)
                }.onFailure {
                    event.deferred?.complete(false)
                }
            }

            is Event.UpdateProfileNameColorEvent -> {
                userProfileManager.updateProfile(
                    id = event.profileId,
                    profileName = event.profileName,
                    color = event.color,
                )
            }

            is Event.UpdatePropertyEvent -> {
                userProfileManager.updateOrAddProperty(
                    profileId = event.profileId,
                    pid = event.pid,
                    key = event.key,
                    value = event.value,
                )
            }

            is Event.UpdateTempProfileNameColorEvent -> {
                val localUserProfile = getUserProfile().value
                val findUpdateTargetProfileItem =
                    localUserProfile?.profileItems?.find { it.profileId == event.profileId }
                Timber.tag(TAG).d(
                    "UpdateTempProfileNameColorEvent: findUpdateTargetProfileItem=%s,%s",
                    findUpdateTargetProfileItem?.profileName,
                    findUpdateTargetProfileItem?.color
                )
                // Sends only the fields that differ from the stored item, and null for a field
                // that is unchanged. When the item is missing, both stored values compare as null.
                if (findUpdateTargetProfileItem?.profileName?.value !=
                    event.profileName && findUpdateTargetProfileItem?.color?.value == event.color
                ) {
                    Timber.tag(TAG).d("UpdateTempProfileNameColorEvent: only update name")
                    tempUserProfileManager.updateProfileBaseConfig(
                        event.deferred,
                        event.profileId,
                        event.profileName,
                        null
                    )
                } else if (findUpdateTargetProfileItem?.color?.value != event.color &&
                    findUpdateTargetProfileItem?.profileName?.value == event.profileName
                ) {
                    Timber.tag(TAG).d("UpdateTempProfileNameColorEvent: only update color")
                    tempUserProfileManager.updateProfileBaseConfig(
                        event.deferred,
                        event.profileId,
                        null,
                        event.color
                    )
                } else if (findUpdateTargetProfileItem?.color?.value != event.color &&
                    findUpdateTargetProfileItem?.profileName?.value != event.profileName
                ) {
                    Timber.tag(TAG).d("UpdateTempProfileNameColorEvent: update name and color")
                    tempUserProfileManager.updateProfileBaseConfig(
                        event.deferred,
                        event.profileId,
                        event.profileName,
                        event.color
                    )
                } else {
                    // A missing item always takes one of the branches above
                    Timber.tag(TAG)
                        .d("UpdateTempProfileNameColorEvent: don`t update name and color")
                    // Reached only when the name and the color both match the stored values. The
                    // current values are sent again, and the event color is used when the item has
                    // no color.
                    tempUserProfileManager.updateProfileBaseConfig(
                        event.deferred,
                        event.profileId,
                        findUpdateTargetProfileItem!!.profileName.value,
                        findUpdateTargetProfileItem.color?.value ?: event.color
                    )
                }
            }

            is Event.UpdateTempPropertyEvent -> {
                tempUserProfileManager.updateOrAddProperty(event.pid, event.key, event.value)
            }

            is Event.UpdateTempDeviceSettingEvent -> {
                tempUserProfileManager.updateDeviceSetting(
                    event.pid,
                    event.key,
                    event.value,
                )
            }

            is Event.UpdateProductDeviceSetting -> {
                userProfileManager.updateProductDeviceSetting(
                    event.pid, event.key, event.value
                )
            }

            is Event.RemoveCustomProfile -> {
                // The id is dropped from the recently used list before the profile itself is
                // removed.
                val userProfileRecentlyUsedIds =
                    getRecentlyUserProfiles().first().filter { it != event.profileId }
                quantumPreferencesDataSource.setUserProfileRecentlyUsedIds(
                    userProfileRecentlyUsedIds
                )
                userProfileManager.removeCustomProfile(event.profileId)
            }

            is Event.AddCustomProfileEvent -> {
                userProfileManager.addCustomProfile(
                    id = event.profileId,
                    profileName = event.profileName,
                    color = event.color,
                )
            }

            is Event.AddProfileEvent -> {
                userProfileManager.addProfile(event.profileItem)
            }

            is Event.UpdateActiveProfileGuidEvent -> {
                // update recently use
                val userProfileRecentlyUsedIds =
                    (getRecentlyUserProfiles().first().filter { it != event.profileId } + event.profileId).takeLast(
                        5
                    )
                // Moving the id to the end and keeping the last 5 gives a most-recent-last list
                // with no duplicates. For example, [a,b,c,d,e] with b activated becomes
                // [a,c,d,e,b], and with f activated becomes [b,c,d,e,f].
                quantumPreferencesDataSource.setUserProfileRecentlyUsedIds(
                    userProfileRecentlyUsedIds
                )

                // Runs after the recently used list is written, so that list already ends with
                // this id.
                userProfileManager.updateActiveProfileGuid(event.profileId)

                // The saved time is recorded under the "default" key.
                quantumPreferencesDataSource.updateUserProfileSavedTime(
                    "default",
                    getCurrentTime(),
                )
            }

            is Event.RemovePropertyEvent -> {
                userProfileManager.removeProperty(
                    event.profileId,
                    event.pid,
                    event.key,
                )
            }

            is Event.ManualSyncUserProfileEvent -> {
                val syncUserProfileResult = syncUserProfile(true, event.events)
                // The sync result is persisted whatever it contains.
                saveSyncResult(syncUserProfileResult)
            }

            is Event.ClearTempUserProfileDevicesEvent -> {
                runCatching {
                    val localUserProfile = getUserProfile().value
                    if (localUserProfile == null) {
                        Timber.tag(TAG)
                            .e("ClearTempUserProfileDevicesEvent: localUserProfile is null")
                    }
                    // A missing local profile is only logged. Nothing throws, so the deferred
                    // still completes with true.
                    localUserProfile?.let {
                        tempUserProfileManager.resetTempUserProfile(it)
                    }
                }.onSuccess {
                    event.deferred?.complete(true)
                }.onFailure {
                    event.deferred?.complete(false)
                }
            }

            is Event.MergeLocalAndRemoteEvent -> {
                processMergeLocalAndRemoteEvent()
            }

            is Event.DeviceConnectedEvent -> {}

            is Event.UpdateAllProductCustomEqualizerAndLightEvent -> {
                // Errors are logged and swallowed, so a failed update does not abort the caller.
                try {
                    updateAllProductCustomEqualizerAndLight()
                } catch (e: Throwable) {
                    Timber.tag(TAG).e(e, "UpdateAllProductCustomEqualizerAndLightEvent:")
                }
            }

            is Event.SelectedProfileAndSetDeviceEvent -> {
                processSelectedProfileAndSetDeviceEvent(event.profileId, event.deferred)
            }

            is Event.DeleteProfileAndSetDeviceEvent -> {
                processDeleteProfileAndSetDeviceEvent(event.profileId, event.deferred)
            }

            is Event.CopyProfileEvent -> {
                processCopyProfileEvent(
                    event.deferred,
                    event.sourceProfileId,
                    event.sourceProfileName
                )
            }

            is Event.AddProfileItemEvent -> {
                processAddProfileItemEvent(
                    event.deferred,
                    event.id,
                    event.name,
                    event.color
                )
            }

            is Event.LocalOverrideRemoteEvent -> {
                processLocalOverrideRemoteEvent(event.deferred)
            }

            is Event.RemoteOverrideLocalEvent -> {
                processRemoteOverrideLocalEvent(event.deferred, event.remoteUserProfile)
            }

            is Event.ResetPresetCopyProfileEvent -> {
                processResetPresetCopyProfileEvent(event.deferred, event.profileId)
            }
        }
    }

}
