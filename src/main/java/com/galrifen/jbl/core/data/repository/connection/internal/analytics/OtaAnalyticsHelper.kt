/*
 * Records the target version and transfer timing of one OTA update, then logs one analytics event
 * with the version, the duration in whole seconds and the result. Callers set the destination
 * version, call onStartTransfer before onStopTransfer, then call analytics. The fields stay set
 * between calls and nothing here resets them.
 */
package com.galrifen.jbl.core.data.repository.connection.internal.analytics

import com.galrifen.jbl.core.analytics.AnalyticsEvent
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.model.data.Version
import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.Instant

class OtaAnalyticsHelper(
    private val analyticsRepository: AnalyticsRepository,
) {

    private var destinationVersion: Version? = null

    private var analyticsTransferStartTime: Instant? = null
    private var analyticsTransferDuration: Duration? = null

    @Suppress("DuplicatedCode")
    fun setDestinationVersion(version: Version) {
        // Only the first version is kept, so later calls have no effect.
        if (destinationVersion == null) {
            destinationVersion = version
        }
    }

    fun onStartTransfer() {
        analyticsTransferStartTime = Clock.System.now()
    }

    fun onStopTransfer() {
        // A stop without an earlier start leaves the duration unset.
        val startTime = analyticsTransferStartTime ?: return
        analyticsTransferDuration = Clock.System.now() - startTime
    }

    fun analytics(result: AnalyticsOtaResult) {
        // Without a destination version, no event is logged.
        val destinationVersion = destinationVersion ?: return
        // Fall back to the time elapsed so far when the transfer was never stopped
        val duration = analyticsTransferDuration ?: run {
            // If the transfer never started, there is no duration and no event is logged.
            val startTime = analyticsTransferStartTime ?: return@run null
            Clock.System.now() - startTime
        } ?: return
        // The value is truncated, so 59.9 seconds is logged as 59.
        val durationSecond = duration.toLong(DurationUnit.SECONDS)

        analyticsRepository.logEvent(
            AnalyticsEvent(
                "event_devcie_ota",
                listOf(
                    AnalyticsEvent.StringParam("di_dst_version", destinationVersion.toString()),
                    AnalyticsEvent.LongParam("di_ota_duration", durationSecond),
                    AnalyticsEvent.StringParam("di_ota_result", result.value),
                ),
            )
        )
    }
}
