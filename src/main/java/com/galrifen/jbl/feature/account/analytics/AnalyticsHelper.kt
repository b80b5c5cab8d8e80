/*
 * Logs the outcomes of account login, logout and registration as analytics events. Each extension
 * wraps the ActionResult's short string in one StringParam under its own key, names the event, and
 * passes it to logAccountEvent on the receiving repository.
 */
package com.galrifen.jbl.feature.account.analytics

import com.galrifen.jbl.core.analytics.AnalyticsEvent
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository

/**
 * The when has no else branch, so any new ActionResult value must be given a string here.
 */
private fun ActionResult.getAnalyticsDescription(): String {
    return when (this) {
        ActionResult.Success -> "success"
        ActionResult.Failed -> "fail"
        ActionResult.Cancelled -> "cancel"
    }
}

fun AnalyticsRepository.analyticsAccountLogin(result: ActionResult) {
    logAccountEvent(AnalyticsEvent("event_account_login", listOf(AnalyticsEvent.StringParam("di_login_result", result.getAnalyticsDescription()))))
}

fun AnalyticsRepository.analyticsAccountLogout(result: ActionResult) {
    logAccountEvent(AnalyticsEvent("event_account_logout", listOf(AnalyticsEvent.StringParam("di_logout_result", result.getAnalyticsDescription()))))
}

fun AnalyticsRepository.analyticsAccountRegister(result: ActionResult) {
    logAccountEvent(AnalyticsEvent("event_account_register", listOf(AnalyticsEvent.StringParam("di_register_result", result.getAnalyticsDescription()))))
}
