/*
 * Suspends until the deferred completes, returning its boolean or rethrowing its failure.
 */
package com.galrifen.jbl.core.data.repository.userprofile.internal

import kotlinx.coroutines.CompletableDeferred

private suspend fun localOverrideRemote(localOverrideRemote: CompletableDeferred<Boolean>): Boolean {
    return localOverrideRemote.await()
}
