/*
 * Reports equalizer actions and settings to AnalyticsRepository. The add, delete and rename
 * helpers all go through one private builder that sends an "event_action" event via
 * logEventAction. The setting helper sends "event_setting_eq" via logEvent with the current item's
 * category, its name and the custom-equalizer count.
 */
package com.galrifen.jbl.feature.equalizer.analytics

import com.galrifen.jbl.core.analytics.AnalyticsEvent
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem
import com.galrifen.jbl.core.model.data.categoryIsCustom
import timber.log.Timber

private inline val logger get() = Timber.tag("AnalyticsHelper")

/**
 * Shared builder; only the action item and the equalizer name differ between the custom-equalizer
 * events.
 */
private fun AnalyticsRepository.analyticsEq(
    valueActionItem: String,
    eqName: String
) = logEventAction(
    AnalyticsEvent(
        type = "event_action",
        extras = listOf(
            AnalyticsEvent.StringParam("di_action_type", "action_custom_eq"),
            AnalyticsEvent.StringParam("di_action_item", valueActionItem),
            AnalyticsEvent.StringParam("di_eq_name", eqName),
        )
    )
)

fun AnalyticsRepository.analyticsDelEq(
    item: EqualizerItem
) = analyticsEq("custom_eq_delete", item.name)

fun AnalyticsRepository.analyticsAddEq(
    item: EqualizerItem
) = analyticsEq("custom_eq_add", item.name)

/**
 * Takes a bare name instead of an item, so the caller decides which name is reported.
 */
fun AnalyticsRepository.analyticsRenameEq(
    name: String
) = analyticsEq("custom_eq_rename", name)

fun AnalyticsRepository.analyticsEqSetting(
    equalizers: List<EqualizerItem>,
    currentEqualizerItem: EqualizerItem?
) {
    // An empty list or a null current item sends nothing and is only debug-logged.
    if (equalizers.isEmpty() || currentEqualizerItem == null) {
        logger.d(
            "analyticsEqSetting: equalizers.size=%s, currentEqualizerItem=%s",
            equalizers.size,
            currentEqualizerItem
        )
        return
    }
    // An exception from building or sending the event is logged as an error instead of
    // propagating.
    runCatching {
        logger.w(
            "analyticsEqSetting: current=%s, equalizers=%s",
            currentEqualizerItem,
            equalizers
        )
        // With three equalizers of which two pass categoryIsCustom, di_custom_eq_count is 2.
        logEvent(
            AnalyticsEvent(
                type = "event_setting_eq",
                extras = listOf(
                    AnalyticsEvent.LongParam("di_eq_id", currentEqualizerItem.category.toLong()),
                    AnalyticsEvent.StringParam("di_eq_name", currentEqualizerItem.name),
                    // Number of custom equalizers (category 193)
                    AnalyticsEvent.LongParam(
                        "di_custom_eq_count",
                        equalizers.count { it.category.categoryIsCustom() }.toLong()
                    ),
                )
            )
        )
    }.onFailure {
        logger.e(it, "analyticsEqSetting")
    }
}
