/*
 * Suspends until the wrapped deferred completes and returns its Boolean; if it completes
 * exceptionally, await rethrows that exception instead.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import kotlinx.coroutines.CompletableDeferred

/**
 * Awaits completion of the delete-profile-and-set-device flow.
 */
internal class DeleteProfileAndSetDeviceAwaiter(
    private val deferred: CompletableDeferred<Boolean>,
) {

    suspend fun await(): Boolean = deferred.await()
}
