package com.galrifen.jbl.core.analytics

/**
 * An [AnalyticsHelper] which does not send data anywhere.
 */
class NoOpAnalyticsHelper : AnalyticsHelper {
  /**
   * Default for LocalAnalyticsHelper, so composables without a provider log nothing.
   */
  override fun logEvent(event: AnalyticsEvent) = Unit
}
