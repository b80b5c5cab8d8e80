package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.event.Operation
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import org.koin.core.annotation.Single
import timber.log.Timber
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

/**
 * One instance serves both the public repository and the coordinator link, so both see the same
 * event loop and state.
 */
@Single(binds = [UserProfileRepository::class, UserProfileRepositoryLink::class])
internal class UserProfileRepositoryImpl(
    private val userProfileManager: UserProfileManager,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
) : UserProfileRepository, UserProfileRepositoryLink {

    override suspend fun selectedProfileAndSetDevice(profileId: String): Boolean {
        // The event loop completes this value. The caller suspends until that happens.
        val deferred = CompletableDeferred<Boolean>()
        try {
            trySendEvent(Event.SelectedProfileAndSetDeviceEvent(deferred, profileId))
            // Wait until the event loop has processed the event
            return withContext(coroutineContext) {
                deferred.await()
            }
        } catch (cancellationException: CancellationException) {
            Timber.tag(TAG).e("selectedProfileAndSetDevice: CancellationException=%s", cancellationException.message)
            // Cancelling means a later complete() from the event loop has no effect.
            deferred.cancel()
        }
        // Reached only after a cancellation.
        return false
    }

    override suspend fun deleteProfileAndSetDevice(profileId: String): Boolean {
        Timber.tag(TAG).d("deleteProfileAndSetDevice: ")
        val deferred = CompletableDeferred<Boolean>()
        // The default profile's saved time is refreshed before the event is sent, and stays
        // refreshed even if deletion fails.
        try {
            // Refresh the saved time of the default profile
            quantumPreferencesDataSource.updateUserProfileSavedTime(
                id = "default",
                time = getCurrentTime()
            )
            trySendEvent(Event.DeleteProfileAndSetDeviceEvent(deferred, profileId))
            // Wait until the event loop has processed the event
            return withContext(coroutineContext) {
                deferred.await()
            }
        } catch (cancellationException: CancellationException) {
            Timber.tag(TAG).e("deleteProfileAndSetDevice: CancellationException=%s", cancellationException.message)
            deferred.cancel()
        }
        return false
    }

    private suspend fun processDeleteProfileAndSetDeviceEvent(
        profileId: String,
        deferred: CompletableDeferred<Boolean>,
    ) {
        Timber.tag(TAG).d("processDeleteProfileAndSetDeviceEvent: profileId=%s", profileId)
        runCatching {
            resetTempUserProfile()
            // Captured before removeCustomProfile runs, so it reflects the selection before
            // deletion.
            val isCurrentUserProfile = userProfile.value?.selectedProfile?.id == profileId
            // Drops every occurrence of the deleted id and keeps the order of the rest.
            val recentlyUseProfileIds = recentlyUserProfiles.first().filter { it != profileId }

            quantumPreferencesDataSource.setUserProfileRecentlyUsedIds(recentlyUseProfileIds)
            userProfileManager.removeCustomProfile(profileId)
            if (isCurrentUserProfile) {
                // The deleted profile was the selected one.
                processUpdateOperationEvent(
                    Event.RunOperationEvent(
                        operation = Operation.SetPropertyToDevice(),
                    )
                )
            }
        }.onFailure {
            // Any failure reports false. Steps already done, such as the updated recent ids, are
            // not rolled back.
            deferred.complete(false)
        }.onSuccess {
            deferred.complete(true)
        }
    }

    companion object {
        private const val TAG = "UserProfileRepository"
    }
}
