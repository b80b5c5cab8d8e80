/*
 * Gathers data for one OTA analytics event. Callers record the target version and mark when the
 * transfer starts and stops. analytics() then logs the version, the transfer time and the outcome.
 * The three fields are state shared across these calls. Nothing is logged unless a version was set
 * and a transfer was started.
 */
package com.galrifen.jbl.feature.ota.analytics

import com.galrifen.jbl.core.analytics.AnalyticsEvent
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.model.data.Version
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

class OtaAnalyticsHelper(
    private val analyticsRepository: AnalyticsRepository,
) {
    private var destinationVersion: Version? = null
    private var analyticsTransferStartTime: Instant? = null
    private var analyticsTransferDuration: Duration? = null

    fun setDestinationVersion(version: Version) {
        // Only the first version is kept, and later calls leave it unchanged.
        destinationVersion = destinationVersion ?: version
    }

    fun onStartTransfer() {
        // Calling this again restarts the timing, but any duration already stored stays until the
        // next stop overwrites it.
        analyticsTransferStartTime = Clock.System.now()
    }

    fun onStopTransfer() {
        // Without a prior start, this does nothing.
        analyticsTransferStartTime?.run {
            analyticsTransferDuration = Clock.System.now() - this
        }
    }

    suspend fun analytics(result: AnalyticsOtaResult) {
        val version = destinationVersion ?: return
        // Falls back to the time elapsed so far when the transfer was never stopped
        val duration =
            (analyticsTransferDuration ?: (analyticsTransferStartTime ?: return).run { Clock.System.now() - this@run })
                .toLong(DurationUnit.SECONDS)

        // The duration is logged in whole seconds, truncated, so 90.7 s becomes 90.
        analyticsRepository.logEvent(
            AnalyticsEvent(
                type = "event_devcie_ota",
                extras = listOf(
                    AnalyticsEvent.StringParam("di_dst_version", version.toString()),
                    AnalyticsEvent.LongParam("di_ota_duration", duration),
                    AnalyticsEvent.StringParam("di_ota_result", result.value),
                ),
            ),
        )
    }
}
