/*
 * Runs a manual profile sync on the repository's default dispatcher, passing true and the given
 * events, then saves the result. Unless the result is NeedUserOperation, each event is processed
 * in list order and a three-second pause follows. Saving and event handling run under
 * NonCancellable, so they finish even if the caller is cancelled. Three logs mark elapsed time
 * from starttime.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.model.SyncUserProfileResult
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

internal suspend fun UserProfileRepositoryImpl.manualSyncResult(
    events: List<Event>,
    starttime: Long,
): SyncUserProfileResult {
    val result =
        withContext(defaultDispatcher) {
            val result = syncUserProfile(true, events)
            Timber.tag("UserProfileRepository").d("manualSync: end cost 1=${System.currentTimeMillis() - starttime}ms, result=%S", result)
            // Without NonCancellable, a cancellation arriving after the sync could skip saving its
            // result.
            withContext(NonCancellable) {
                saveSyncResult(result)
                if (result !is SyncUserProfileResult.NeedUserOperation) {
                    if (events.isNotEmpty()) {
                        events.forEach {
                            syncProcessEvent(it)
                        }
                        Timber.tag("UserProfileRepository").d("manualSync: end cost 2=${System.currentTimeMillis() - starttime}ms, result=%S", result)
                        runCatching {
                            if (events.isNotEmpty()) {
                                delay(3.seconds)
                            }
                        }
                    }
                }
            }
            Timber.tag("UserProfileRepository").d("manualSync: end cost 3=${System.currentTimeMillis() - starttime}ms, result=%S", result)
            result
        }
    return result
}
