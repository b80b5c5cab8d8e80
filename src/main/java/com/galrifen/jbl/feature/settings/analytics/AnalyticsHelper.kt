/*
 * Builds an analytics event for opening the privacy terms from the app settings and hands it to
 * the analytics repository.
 */
package com.galrifen.jbl.feature.settings.analytics

import com.galrifen.jbl.core.analytics.AnalyticsEvent
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository

/**
 * Creates an event_action event with two string extras, the action type and the action item, and
 * passes it to logOpenPrivacyTerms, which decides how it is recorded.
 */
fun AnalyticsRepository.analyticsSettingOpenPrivacyTerms() {
    logOpenPrivacyTerms(
        event = AnalyticsEvent(
            type = "event_action",
            extras = listOf(
                AnalyticsEvent.StringParam(
                    key = "di_action_type",
                    value = "action_app_setting"
                ),
                AnalyticsEvent.StringParam(
                    key = "di_action_item",
                    value = "open_privay_terms"
                ),
            )
        )
    )
}
