package com.galrifen.jbl.feature.userprofile.model

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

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

/**
 * The state the profile list's cloud sync row shows. syncedTime is in epoch seconds, 0 when the
 * account has never synced; syncedResult is false when its last sync failed.
 */
fun CloudSyncState(
    loggedIn: Boolean,
    cloudSync: Boolean,
    syncing: Boolean,
    syncedTime: Long,
    syncedResult: Boolean,
): CloudSyncState = when {
    !loggedIn -> CloudSyncState.NotLoggedIn
    !cloudSync -> CloudSyncState.LoggedInDisableCloudSync(isTurnOnEnable = !syncing)
    syncing -> CloudSyncState.Syncing
    !syncedResult -> CloudSyncState.SyncFailed(isRetryEnable = true)
    syncedTime == 0L -> CloudSyncState.NotSynced
    else -> CloudSyncState.Synced(
        kotlin.time.Instant.fromEpochSeconds(syncedTime).toLocalDateTime(TimeZone.currentSystemDefault())
    )
}
