/*
 * Sync progress as one of two objects: idle or syncing.
 */
package com.galrifen.jbl.core.data.repository.userprofile.event

sealed interface SyncState {
    data object SyncIdle : SyncState
    data object Syncing : SyncState
}
