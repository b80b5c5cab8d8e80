/*
 * Single-method contract through which code records analytics events.
 */
package com.galrifen.jbl.core.analytics

interface AnalyticsHelper {
  fun logEvent(event: AnalyticsEvent)
}
