/*
 * Suspends until the holder of the copyProfile deferred completes it, then returns that Boolean
 * result.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import kotlinx.coroutines.CompletableDeferred

/**
 * Awaits completion of copyProfile.
 */
internal class CopyProfileAwaiter(
    private val deferred: CompletableDeferred<Boolean>,
) {

    suspend fun await(): Boolean = deferred.await()
}
