/*
 * Retries the local/remote profile merge and push, then saves the result before returning it, so
 * callers get a result that is already stored.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import com.galrifen.jbl.core.data.repository.userprofile.event.Event
import com.galrifen.jbl.core.data.repository.userprofile.model.SyncUserProfileResult

suspend fun UserProfileRepositoryImpl.retryMergeSyncResult(pendingEvents: List<Event>): SyncUserProfileResult {
    val result = retryMergeLocalRemoteUserProfileAndPushToRemote(true, pendingEvents)
    saveSyncResult(result)
    return result
}
