/*
 * Suspends until the deferred completes and returns its Boolean result.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import kotlinx.coroutines.CompletableDeferred

internal suspend fun awaitUpdateProfile(deferred: CompletableDeferred<Boolean>): Boolean {
    return deferred.await()
}
