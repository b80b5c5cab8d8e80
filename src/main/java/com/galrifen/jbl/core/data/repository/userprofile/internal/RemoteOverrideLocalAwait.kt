package com.galrifen.jbl.core.data.repository.userprofile.internal

import kotlinx.coroutines.CompletableDeferred

/**
 * Suspends until the deferred completes, returning its boolean or rethrowing its failure.
 */
private suspend fun awaitRemoteOverrideLocal(remoteOverrideLocal: CompletableDeferred<Boolean>): Boolean {
    return remoteOverrideLocal.await()
}
