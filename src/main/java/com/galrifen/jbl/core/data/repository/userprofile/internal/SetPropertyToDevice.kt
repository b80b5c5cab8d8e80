/*
 * Suspends the caller until the deferred is completed, then yields its Boolean value.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import kotlinx.coroutines.CompletableDeferred

suspend fun UserProfileRepositoryImpl.awaitSetPropertyToDevice(deferred: CompletableDeferred<Boolean>) =
    deferred.await()
