/*
 * Logs a lighting sync switch change as an event_action analytics event whose action item differs
 * for on and off.
 */
package com.galrifen.jbl.feature.lighting.analytics

import com.galrifen.jbl.core.analytics.AnalyticsEvent
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository

internal fun AnalyticsRepository.analyticsLightingSwitchStatus(enable: Boolean) {
  // Only the di_action_item value depends on enable; the event type and action type stay fixed.
  logEventAction(event = AnalyticsEvent(
    type = "event_action",
    extras = listOf(
      AnalyticsEvent.StringParam("di_action_type", "action_lighting"),
      AnalyticsEvent.StringParam("di_action_item", if (enable) "lighting_sync_on" else "lighting_sync_off")
    )
  ))
}
