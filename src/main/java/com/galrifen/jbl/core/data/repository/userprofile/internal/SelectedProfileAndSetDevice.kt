/*
 * Suspends until the deferred completes and returns its Boolean, rethrowing if it failed.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import kotlinx.coroutines.CompletableDeferred

suspend fun UserProfileRepositoryImpl.awaitSelectedProfileAndSetDevice(deferred: CompletableDeferred<Boolean>) =
    deferred.await()
