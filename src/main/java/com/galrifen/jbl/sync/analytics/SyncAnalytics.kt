/*
 * Logs sync start and sync finish events through AnalyticsHelper. The finish event carries its
 * outcome as the string "success" or "failed".
 */
package com.galrifen.jbl.sync.analytics

import com.galrifen.jbl.core.analytics.AnalyticsEvent
import com.galrifen.jbl.core.analytics.AnalyticsHelper

fun AnalyticsHelper.logSyncStarted() = logEvent(AnalyticsEvent(type = "event_sync_started"))

fun AnalyticsHelper.logSyncFinished(syncedSuccessfully: Boolean) = logEvent(
    AnalyticsEvent(
        type = "event_sync_finished",
        extras = listOf(
            AnalyticsEvent.StringParam("di_sync_result", if (syncedSuccessfully) "success" else "failed"),
        ),
    ),
)
