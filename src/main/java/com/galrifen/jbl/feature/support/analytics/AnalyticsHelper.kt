/*
 * Logs one support action as an "event_action" analytics event through the repository, with a
 * fixed action type and an item string chosen per action.
 */
package com.galrifen.jbl.feature.support.analytics

import com.galrifen.jbl.core.analytics.AnalyticsEvent
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository

fun AnalyticsRepository.analytics(action: AnalyticsAction) {
    // This when has no else branch, so adding an enum constant stops compilation until it gets its
    // own item string here.
    val itemValue = when (action) {
        AnalyticsAction.QSG -> "open_qsg"
        AnalyticsAction.FAQ -> "open_faq"
        AnalyticsAction.FwUpdate -> "fw_update"
        AnalyticsAction.RFS -> "restore_factory_setting"
    }

    logEventAction(
        AnalyticsEvent(
            type = "event_action",
            extras = listOf(
                AnalyticsEvent.StringParam("di_action_type", "action_device_support"),
                AnalyticsEvent.StringParam("di_action_item", itemValue),
            ),
        ),
    )
}
