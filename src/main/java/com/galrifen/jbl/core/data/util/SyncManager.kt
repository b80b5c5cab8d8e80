/*
 * Exposes sync activity as a Flow, plus a call that asks for a sync.
 */
package com.galrifen.jbl.core.data.util

import kotlinx.coroutines.flow.Flow

interface SyncManager {
    fun isSyncing(): Flow<Boolean>

    fun requestSync()
}
