/*
 * Reports a banner click through the analytics repository as one event_action event.
 */
package com.galrifen.jbl.feature.product.analytics

import com.galrifen.jbl.core.analytics.AnalyticsEvent
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.feature.product.model.Banner

// / 事件行为
fun AnalyticsRepository.analyticsBannerClick(banner: Banner) {
    // The action type and item are fixed strings; only the jump link comes from the banner.
    logEventAction(AnalyticsEvent(
        type = "event_action", extras = listOf(
            AnalyticsEvent.StringParam("di_action_type", "action_banner"),
            AnalyticsEvent.StringParam("di_jump_link", banner.jumpUrl),
            AnalyticsEvent.StringParam("di_action_item", "click_on")
        )
    ))
}
