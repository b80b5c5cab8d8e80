/*
 * Sends AnalyticsEvents to Firebase Analytics. Each parameter becomes a bundle entry, with keys
 * and string values truncated to the length limits, and the event is then logged under its type.
 * Koin registers this class as the single AnalyticsHelper.
 */
package com.galrifen.jbl.core.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import org.koin.core.annotation.Single
import timber.log.Timber

@Single(binds = [AnalyticsHelper::class])
class FirebaseAnalyticsHelper(private val firebaseAnalytics: FirebaseAnalytics) : AnalyticsHelper {

  companion object {
    /**
     * A 45-character key keeps only its first 40 characters, and a 120-character string value
     * keeps its first 100.
     */
    private const val FIREBASE_MAX_LENGTH_KEY: Int = 40
    private const val FIREBASE_MAX_LENGTH_VALUE: Int = 100
  }

  private val logger: Timber.Tree
    get() = Timber.tag("FirebaseAnalyticsHelper")

  override fun logEvent(event: AnalyticsEvent) {
    // Logs the whole event before any truncation.
    logger.d("event=$event")

    val type = event.type
    val bundle =
        ParametersBuilder()
            .apply {
              event.extras.forEach { extra ->
                // Cap extra keys at Firebase's max length.
                val key = extra.key.take(FIREBASE_MAX_LENGTH_KEY)
                when (extra) {
                  is AnalyticsEvent.StringParam -> {
                    // Cap extra values at Firebase's max length.
                    val value = extra.value.take(FIREBASE_MAX_LENGTH_VALUE)
                    param(key, value)
                  }
                  is AnalyticsEvent.DoubleParam -> {
                    param(key, extra.value)
                  }
                  is AnalyticsEvent.LongParam -> {
                    param(key, extra.value)
                  }
                }
              }
            }
            .bundle
    firebaseAnalytics.logEvent(type, bundle)
  }
}
