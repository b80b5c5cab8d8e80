package com.galrifen.jbl.sync.initializers

import android.content.Context
import com.galrifen.jbl.sync.status.SyncStateManager

/**
 * Initializers for the app-wide syncing.
 */
object Sync {

    /**
     * Initializes feature with a given [context].
     * - Starts the sync service.
     */
    fun initialize(context: Context) {
        // Goes through the shared instance, so repeated calls reuse one manager.
        SyncStateManager.getInstance(context).startSyncing()
    }
}
