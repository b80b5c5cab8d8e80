/*
 * Extension functions on AnalyticsRepository that build analytics events for the onboarding prompt
 * and for a connected device. The two onboarding wrappers go through analyticsOobe with a fixed
 * item string and send via logEventAction, while the device helper sends via logEvent.
 */
package com.galrifen.jbl.feature.dashboard.analytics

import com.galrifen.jbl.core.analytics.AnalyticsEvent
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository

fun AnalyticsRepository.analyticsOobe(valueActionItem: String) {
    logEventAction(
        AnalyticsEvent(
            type = "event_action",
            extras = listOf(
                AnalyticsEvent.StringParam("di_action_type", "action_oobe"),
                AnalyticsEvent.StringParam("di_action_item", valueActionItem)
            )
        )
    )
}

fun AnalyticsRepository.analyticsOobeOnLater() {
    analyticsOobe(valueActionItem = "oobe_later")
}

fun AnalyticsRepository.analyticsOobeOnDone() {
    analyticsOobe(valueActionItem = "oobe_done")
}

fun AnalyticsRepository.analyticsDeviceMid(mid: Int?) {
    // A null mid is logged as 0. Otherwise it is lowercase hex with no prefix, so 255 becomes ff
    // and a negative value becomes eight digits.
    val valueMid: String = Integer.toHexString(mid ?: 0)
    logEvent(
        AnalyticsEvent(
            type = "event_device_connected",
            extras = listOf(
                AnalyticsEvent.StringParam("di_device_mid", valueMid),
            )
        )
    )
}
