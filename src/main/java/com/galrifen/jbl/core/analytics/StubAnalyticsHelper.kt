/*
 * Logs each analytics event to Timber at debug level instead of sending it anywhere.
 */
package com.galrifen.jbl.core.analytics

import timber.log.Timber

private const val TAG: String = "StubAnalyticsHelper"

class StubAnalyticsHelper : AnalyticsHelper {
  override fun logEvent(event: AnalyticsEvent) {
    Timber.tag(TAG).d("Received analytics event: %s", event)
  }
}
