/*
 * Suspends the caller until the wrapped deferred completes, then returns its Boolean result to the
 * awaiting code.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import kotlinx.coroutines.CompletableDeferred

/**
 * Awaits the result of addProfile.
 */
internal class AddProfileAwaiter(
    private val deferred: CompletableDeferred<Boolean>,
) {

    suspend fun await(): Boolean = deferred.await()
}
