/*
 * Turns nine upstream flows into one cloud-sync status for the profile list, rebuilt each time any
 * source changes. Values are read by position and cast, so the order and types of the array passed
 * in must match the casts below, or collection fails with a ClassCastException. The result is
 * picked in a fixed order: no account, then sync switched off, then whether a sync time is known.
 * The sync state and the last sync result then choose between syncing, failed, not yet synced and
 * synced with a local time.
 */
package com.galrifen.jbl.feature.userprofile.viewmodel

import com.galrifen.jbl.core.data.repository.userprofile.event.SyncState
import com.galrifen.jbl.core.data.repository.userprofile.model.simple.SimpleUserProfile
import com.galrifen.jbl.core.model.data.AccountInfo
import com.galrifen.jbl.feature.userprofile.model.CloudSyncState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.emitAll
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import timber.log.Timber
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

@OptIn(ExperimentalTime::class)
class CloudSyncCombineFlow(private val flows: Array<Flow<Any?>>, private val model: ProfileListViewModel) : Flow<CloudSyncState> {
    override suspend fun collect(collector: FlowCollector<CloudSyncState>) {
        collector.emitAll(
            combineTransform<Any?, CloudSyncState>(*flows) {
                val supportBioIdentification = it[0] as Boolean
                val supportCreateAccount = it[1] as Boolean
                val supportCloudSync = it[2] as Boolean
                val accountInfo = it[3] as AccountInfo?
                val cloudSyncEnabled = it[4] as Boolean
                val syncState = it[5] as SyncState
                val profile = it[6] as SimpleUserProfile
                val syncedTime = it[7] as Long?
                val syncedResult = it[8] as Boolean
                val isSame = profile.isSame
                // This is true only when bio identification is unsupported and the profile differs
                // from its saved copy. The states below get its negation, so with bio support they
                // always receive true.
                val hasProfileChanged = !supportBioIdentification && !isSame
                Timber.tag("ProfileListViewModel").d("cloudSync=%s,syncedTime=%s,syncedResult=%s", cloudSyncEnabled, syncedTime, syncedResult)
                val cloudSyncState = when {
                    // With no account, DontSupportAccount is chosen only when both account
                    // creation and cloud sync are unsupported; for example, createAccount=false
                    // with cloudSync=true gives NotLoggedIn.
                    accountInfo == null -> if (!supportCreateAccount && !supportCloudSync) {
                        CloudSyncState.DontSupportAccount
                    } else {
                        CloudSyncState.NotLoggedIn
                    }

                    !cloudSyncEnabled -> CloudSyncState.LoggedInDisableCloudSync(!hasProfileChanged)
                    syncedTime == null -> when (syncState) {
                        // 未同步则不显示时间
                        SyncState.Syncing -> CloudSyncState.Syncing
                        // With no recorded sync time, a false result means a failed attempt, while
                        // a true result means nothing has been synced yet.
                        SyncState.SyncIdle -> if (!syncedResult) CloudSyncState.SyncFailed(!hasProfileChanged) else CloudSyncState.NotSynced
                    }

                    else -> when (syncState) {
                        SyncState.Syncing -> CloudSyncState.Syncing
                        SyncState.SyncIdle -> if (!syncedResult) {
                            CloudSyncState.SyncFailed(!hasProfileChanged)
                        } else {
                            // The stored time is read as epoch seconds, not milliseconds, and
                            // shown in the device's current default time zone.
                            CloudSyncState.Synced(Instant.fromEpochSeconds(syncedTime).toLocalDateTime(TimeZone.currentSystemDefault()))
                        }
                    }
                }
                emit(cloudSyncState)
            },
        )
    }
}
