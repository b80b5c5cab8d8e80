package com.galrifen.jbl.feature.userprofile.model

import kotlinx.datetime.LocalDateTime

/**
 * Sealed, so a when over it must cover every state.
 */
sealed interface CloudSyncState {

    data object NotLoggedIn : CloudSyncState

    data object DontSupportAccount : CloudSyncState

    data object Syncing : CloudSyncState

    data class SyncFailed(val isRetryEnable: Boolean) : CloudSyncState

    data class LoggedInDisableCloudSync(val isTurnOnEnable: Boolean) : CloudSyncState

    /**
     * lastSyncTime may be null even when Synced, so callers must handle it.
     */
    data class Synced(val lastSyncTime: LocalDateTime?) : CloudSyncState

    data object NotSynced : CloudSyncState
}
