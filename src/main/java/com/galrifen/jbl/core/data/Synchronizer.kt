package com.galrifen.jbl.core.data

import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs the syncs of [Syncable] sources; the sync service is one.
 */
interface Synchronizer {
    /**
     * Runs the sync of [syncable] with this synchronizer.
     */
    suspend fun sync(syncable: Syncable): Boolean = syncable.syncWith(this)
}

/**
 * A source of data that can be brought up to date from the network.
 */
interface Syncable {
    /**
     * Returns true when the sync ran without failing.
     */
    suspend fun syncWith(synchronizer: Synchronizer): Boolean
}

/**
 * Fetches the changes with [changeListFetcher] and hands them to [modelUpdater]. A failure in
 * either gives false; cancellation is passed on.
 */
suspend fun <T> Synchronizer.changeListSync(
    changeListFetcher: suspend () -> T,
    modelUpdater: suspend (T) -> Unit,
): Boolean = try {
    modelUpdater(changeListFetcher())
    true
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    false
}
