package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.userprofile.TempUserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileManager
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.event.Operation
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Single
import timber.log.Timber

/**
 * One instance serves both interfaces, so both share the same state.
 */
@Single(binds = [UserProfileRepository::class, UserProfileRepositoryLink::class])
class UserProfileRepositoryImpl(
    private val userProfileManager: UserProfileManager,
    private val tempUserProfileManager: TempUserProfileManager,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
) : UserProfileRepository, UserProfileRepositoryLink {

    companion object {
        private const val TAG = "UserProfileRepository"
    }

    /**
     * Every path completes the deferred, with false on any throwable, so the caller waiting in
     * resetPresetProfileItem never hangs.
     */
    private suspend fun processResetPresetCopyProfileEvent(
        complete: CompletableDeferred<Boolean>,
        profileId: String
    ) {
        try {
            resetTempUserProfile()
            userProfileManager.resetPresetProfile(profileId)
            val currentProfileId = userProfileManager.getActivityProfileId()
            Timber.tag(TAG).d(
                "processResetPresetCopyProfileEvent: profileId=%s, activeProfileId=%s",
                profileId,
                currentProfileId
            )
            // Settings are pushed to the device only when the reset profile is the active one.
            if(currentProfileId == profileId){
                processUpdateOperationEvent(Event.RunOperationEvent(operation = Operation.SetPropertyToDevice()))
            }
            complete.complete(true)
        } catch (cause: Throwable) {
            complete.complete(false)
        }
    }

    override suspend fun resetPresetProfileItem(profileId: String): Boolean {
        val completer = CompletableDeferred<Boolean>()
        try {
            // The saved time is updated before the event is sent; if that step is cancelled, the
            // event is never sent.
            val userProfileSavedTime = getCurrentTime()
            quantumPreferencesDataSource.updateUserProfileSavedTime(
                "default",
                userProfileSavedTime
            )
        } catch (e: CancellationException) {
            Timber.tag(TAG).e("resetPresetProfileItem: CancellationException=%s", e.message)
            completer.cancel()
            return false
        }
        try {
            // The result comes from whichever handler completes the deferred carried by this
            // event.
            trySendEvent(Event.ResetPresetCopyProfileEvent(completer, profileId))
            // wait for the result of the reset event
            return withContext(currentCoroutineContext()) {
                try {
                    // A cancelled or failed deferred also throws here, so both cases return false
                    // instead of propagating.
                    completer.await()
                } catch (_: Exception) {
                    Timber.tag(TAG).w("resetPresetProfileItem: profileId(%s) completer.await failed", profileId)
                    false
                }
            }
        } catch (e: CancellationException) {
            Timber.tag(TAG).e("resetPresetProfileItem: CancellationException=%s", e.message)
            completer.cancel()
            return false
        }
    }

    /**
     * Does nothing, apart from logging, while no profile is loaded.
     */
    override suspend fun resetTempUserProfile() {
        val localUserProfile = userProfile.value
        if (localUserProfile == null) {
            Timber.tag(TAG).e("resetTempUserProfile: error localUserProfile is null return")
            return
        }
        tempUserProfileManager.resetTempUserProfile(localUserProfile)
    }

}
