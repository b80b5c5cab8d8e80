package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.account.model.UserProfile
import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.coordinator.UserProfileRepositoryLink
import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.helper.getCurrentTime
import com.galrifen.jbl.core.datastore.QuantumPreferencesDataSource
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.serialization.json.Json
import org.koin.core.annotation.Single
import timber.log.Timber

/**
 * One shared instance serves callers of both UserProfileRepository and UserProfileRepositoryLink.
 */
@Single(binds = [UserProfileRepository::class, UserProfileRepositoryLink::class])
class UserProfileRepositoryImpl(
    private val accountRepository: AccountRepository,
    private val quantumPreferencesDataSource: QuantumPreferencesDataSource,
    private val json: Json,
) :
    UserProfileRepository, UserProfileRepositoryLink {

    companion object

    /**
     * Hands the work to the event handler and suspends until that handler completes the deferred.
     * If the caller is cancelled, the deferred is cancelled too and false is returned instead of
     * rethrowing.
     */
    override suspend fun localOverrideRemote(): Boolean {
        val tag = "UserProfileRepository"
        Timber.tag(tag).d("localOverrideRemote:")
        val deferred = CompletableDeferred<Boolean>()
        return try {
            trySendEvent(Event.LocalOverrideRemoteEvent(deferred))
            withContext(coroutineContext) {
                deferred.await()
            }
        } catch (e: CancellationException) {
            Timber.tag(tag).e("localOverrideRemote: CancellationException=%s", e.message)
            deferred.cancel()
            false
        }
    }

    /**
     * Completes the deferred once: true when the whole override succeeds, false on any exception,
     * including a missing customer id.
     */
    private suspend fun processRemoteOverrideLocalEvent(
        deferred: CompletableDeferred<Boolean>,
        remoteUserProfile: UserProfile
    ) {
        val tag = "UserProfileRepository"
        val result = runCatching {
            val customerId = accountRepository.getAccountInfo().firstOrNull()?.customerId
            Timber.tag(tag).d(
                "remoteOverrideLocal: customerId=%s, remoteUserProfile.updateTime=%s,eTag=%s",
                customerId,
                remoteUserProfile.updateTime,
                remoteUserProfile.eTag
            )
            Timber.tag(tag)
                .d(
                    "remoteOverrideLocal: remoteUserProfile.profileItems.size=%s",
                    remoteUserProfile.profileItems.size
                )
            // Without a customer id nothing is written locally, and the exception below becomes a
            // false result.
            if (customerId != null) {
                updateLocalUserProfile(
                    true,
                    remoteUserProfile
                )
                quantumPreferencesDataSource.updateUserProfileSyncedTime(
                    customerId,
                    getCurrentTime(),
                )
                quantumPreferencesDataSource.updateProcessedOverride(true)
                quantumPreferencesDataSource.updateUserProfileSyncedResult(customerId, true)
                // A remote profile without an eTag leaves the stored eTag unchanged.
                remoteUserProfile.eTag?.let { quantumPreferencesDataSource.setUserProfileETag(it) }
                // Sent only after the local profile and sync metadata have been stored.
                trySendEvent(Event.UpdateAllProductCustomEqualizerAndLightEvent)
                // Backing up the remote profile is best effort; a failure here does not fail the override
                runCatching {
                    Timber.tag(tag).d("remoteOverrideLocal: backup remote profile")
                    val targetJson = json.encodeToString(UserProfile.serializer(), remoteUserProfile)
                    saveLogFile("backup_remote_userprofile.json", targetJson)
                }
                Timber.tag(tag).d("remoteOverrideLocal: end")
            } else {
                throw Exception("customerId is null")
            }
        }
        if (result.isSuccess) {
            deferred.complete(true)
        }
        result.exceptionOrNull()?.let {
            deferred.complete(false)
        }
        // Runs after the deferred is completed, whatever the outcome.
        resetSyncState()
    }

    /**
     * Same hand-off as localOverrideRemote, with the remote profile carried in the event.
     */
    override suspend fun remoteOverrideLocal(remoteUserProfile: UserProfile): Boolean {
        val tag = "UserProfileRepository"
        Timber.tag(tag).d("remoteOverrideLocal:")
        val deferred = CompletableDeferred<Boolean>()
        return try {
            trySendEvent(Event.RemoteOverrideLocalEvent(deferred, remoteUserProfile))
            withContext(coroutineContext) {
                deferred.await()
            }
        } catch (e: CancellationException) {
            Timber.tag(tag).e("remoteOverrideLocal: CancellationException=%s", e.message)
            deferred.cancel()
            false
        }
    }
}
