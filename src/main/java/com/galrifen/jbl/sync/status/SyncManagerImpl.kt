/*
 * Adapts the shared SyncStateManager to the SyncManager interface, so Koin users can observe and
 * trigger sync without touching the service.
 */
package com.galrifen.jbl.sync.status

import android.content.Context
import com.galrifen.jbl.core.data.util.SyncManager
import kotlinx.coroutines.flow.Flow
import org.koin.core.annotation.Single

/**
 * Implementation of the [SyncManager] interface.
 */
@Single(binds = [SyncManager::class])
class SyncManagerImpl(
    private val context: Context
) : SyncManager {

    /**
     * Each call reaches the same process-wide instance, so every observer sees one flag.
     */
    override fun isSyncing(): Flow<Boolean> =
        SyncStateManager.getInstance(context).isSyncing

    override fun requestSync() {
        SyncStateManager.getInstance(context).startSyncing()
    }
}
