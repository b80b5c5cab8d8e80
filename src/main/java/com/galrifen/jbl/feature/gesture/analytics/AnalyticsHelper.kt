/*
 * Turns a reported gesture configuration into a single analytics event per call. Each public
 * extension looks up the gesture entries it knows by gestureId in GestureStatusInfo.gestureList
 * and maps each entry's actionId to a short label. It then hands the labels to the private
 * analyticsGesture, which builds the parameter list and logs it through the AnalyticsRepository
 * receiver. Callers that pass null for the press labels leave those keys out of the event.
 */
package com.galrifen.jbl.feature.gesture.analytics

import com.galrifen.jbl.core.analytics.AnalyticsEvent
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo

/**
 * Reports only the two dial slots: gestureId picks the slot and actionId picks the label, so the
 * dial 1 entry can still report "volume". For example, a list holding only gestureId 0x38 with
 * actionId 0xA9 gives dial1 "none" and dial2 "gcb".
 */
fun AnalyticsRepository.analyticsGesture360(gestureStatusInfo: GestureStatusInfo) {
    val gcbIntentId = 0x37
    val volumeIntentId = 0x38
    val gcbAction = 0xA9
    val volumeAction = 0xAA

    // firstOrNull keeps only the first entry with a matching id; a missing entry leaves this null,
    // which the when below turns into "none".
    val gcbIntent = gestureStatusInfo
        .gestureList
        .firstOrNull { it.gestureId == gcbIntentId }
    val volumeIntent = gestureStatusInfo
        .gestureList
        .firstOrNull { it.gestureId == volumeIntentId }

    // An unknown actionId or a null entry falls to "none", so the dial labels passed on are never
    // null.
    val dial1Gesture = when (gcbIntent?.actionId) {
        gcbAction -> "gcb"
        volumeAction -> "volume"
        else -> "none"
    }

    val dial2Gesture = when (volumeIntent?.actionId) {
        gcbAction -> "gcb"
        volumeAction -> "volume"
        else -> "none"
    }

    // Null press labels make analyticsGesture omit the two button keys instead of sending "none".
    analyticsGesture(
        dial1 = dial1Gesture,
        dial2 = dial2Gesture,
        shortPress = null,
        longPress = null
    )
}

/**
 * Handles the dials like analyticsGesture360 and adds two button slots, each labelled "mic" or
 * "led" by its actionId.
 */
fun AnalyticsRepository.analyticsGesture910(gestureStatusInfo: GestureStatusInfo) {
    val gcbIntentId = 0x37
    val volumeIntentId = 0x38
    val gcbAction = 0xA9
    val volumeAction = 0xAA

    // Button slot ids and their action ids; a button entry that carries a dial action id such as
    // gcbAction is reported as "none".
    val voiceAssistanceIntentId = 0x39
    val longPressIntentId = 0x40
    val micAction = 0xAB
    val ledAction = 0xAC

    val gcbIntent = gestureStatusInfo
        .gestureList
        .firstOrNull { it.gestureId == gcbIntentId }
    val volumeIntent = gestureStatusInfo
        .gestureList
        .firstOrNull { it.gestureId == volumeIntentId }

    val dial1Gesture = when (gcbIntent?.actionId) {
        gcbAction -> "gcb"
        volumeAction -> "volume"
        else -> "none"
    }

    val dial2Gesture = when (volumeIntent?.actionId) {
        gcbAction -> "gcb"
        volumeAction -> "volume"
        else -> "none"
    }

    val voiceAssistanceGesture = gestureStatusInfo
        .gestureList
        .firstOrNull { it.gestureId == voiceAssistanceIntentId }
    val longPressGesture = gestureStatusInfo
        .gestureList
        .firstOrNull { it.gestureId == longPressIntentId }

    // Labels the short-press slot from the entry found under voiceAssistanceIntentId; for example,
    // actionId 0xAC gives "led".
    val voiceGesture = when (voiceAssistanceGesture?.actionId) {
        micAction -> "mic"
        ledAction -> "led"
        else -> "none"
    }

    val longPressGestureType = when (longPressGesture?.actionId) {
        micAction -> "mic"
        ledAction -> "led"
        else -> "none"
    }

    // All four labels are non-null here, so the event carries four parameters.
    analyticsGesture(
        dial1 = dial1Gesture,
        dial2 = dial2Gesture,
        shortPress = voiceGesture,
        longPress = longPressGestureType
    )
}

/**
 * Uses the same two-dial mapping as analyticsGesture360, but takes slot codes and action ids from
 * GestureInfo.Protocol5 instead of local literals.
 */
fun AnalyticsRepository.analyticsGesture650(gestureStatusInfo: GestureStatusInfo) {
    val gcbIntent = gestureStatusInfo
        .gestureList
        .firstOrNull { it.gestureId == GestureInfo.Protocol5.Gesture.Dial1.code }
    val volumeIntent = gestureStatusInfo
        .gestureList
        .firstOrNull { it.gestureId == GestureInfo.Protocol5.Gesture.Dial2.code }

    val dial1Gesture = when (gcbIntent?.actionId) {
        GestureInfo.Protocol5.Action.GameChatBalance.id -> "gcb"
        GestureInfo.Protocol5.Action.Volume.id -> "volume"
        else -> "none"
    }

    val dial2Gesture = when (volumeIntent?.actionId) {
        GestureInfo.Protocol5.Action.GameChatBalance.id -> "gcb"
        GestureInfo.Protocol5.Action.Volume.id -> "volume"
        else -> "none"
    }

    analyticsGesture(
        dial1 = dial1Gesture,
        dial2 = dial2Gesture,
        shortPress = null,
        longPress = null
    )
}

/**
 * Uses the same ids and labels as analyticsGesture910 and reports both dials and both button
 * slots.
 */
fun AnalyticsRepository.analyticsGesture950(gestureStatusInfo: GestureStatusInfo) {
    val gcbIntentId = 0x37
    val volumeIntentId = 0x38
    val gcbAction = 0xA9
    val volumeAction = 0xAA

    val voiceAssistanceIntentId = 0x39
    val longPressIntentId = 0x40
    val micAction = 0xAB
    val ledAction = 0xAC

    val gcbIntent = gestureStatusInfo
        .gestureList
        .firstOrNull { it.gestureId == gcbIntentId }
    val volumeIntent = gestureStatusInfo
        .gestureList
        .firstOrNull { it.gestureId == volumeIntentId }

    val dial1Gesture = when (gcbIntent?.actionId) {
        gcbAction -> "gcb"
        volumeAction -> "volume"
        else -> "none"
    }

    val dial2Gesture = when (volumeIntent?.actionId) {
        gcbAction -> "gcb"
        volumeAction -> "volume"
        else -> "none"
    }

    val voiceAssistanceGesture = gestureStatusInfo
        .gestureList
        .firstOrNull { it.gestureId == voiceAssistanceIntentId }
    val longPressGesture = gestureStatusInfo
        .gestureList
        .firstOrNull { it.gestureId == longPressIntentId }

    val voiceGesture = when (voiceAssistanceGesture?.actionId) {
        micAction -> "mic"
        ledAction -> "led"
        else -> "none"
    }

    val longPressGestureType = when (longPressGesture?.actionId) {
        micAction -> "mic"
        ledAction -> "led"
        else -> "none"
    }

    analyticsGesture(
        dial1 = dial1Gesture,
        dial2 = dial2Gesture,
        shortPress = voiceGesture,
        longPress = longPressGestureType
    )
}

/**
 * Adds parameters in a fixed order (dial 1, dial 2, short press, long press) and adds a key only
 * when its label is non-null; if all four are null, the event is still logged with an empty extras
 * list.
 */
private fun AnalyticsRepository.analyticsGesture(
    dial1: String?,
    dial2: String?,
    shortPress: String?,
    longPress: String?
) {

    val list = mutableListOf<AnalyticsEvent.StringParam>()
    if (dial1 != null) {
        list += AnalyticsEvent.StringParam(
            key = "di_gesture_dial_1",
            value = dial1
        )
    }

    if (dial2 != null) {
        list += AnalyticsEvent.StringParam(
            key = "di_gesture_dial_2",
            value = dial2
        )
    }

    if (shortPress != null) {
        list += AnalyticsEvent.StringParam(
            key = "di_gesture_btn_1_short_press",
            value = shortPress
        )
    }

    if (longPress != null) {
        list += AnalyticsEvent.StringParam(
            key = "di_gesture_btn_1_long_press",
            value = longPress
        )
    }

    // Each call logs one event of type event_gesture_config, however many parameters it carries.
    val event = AnalyticsEvent(
        type = "event_gesture_config",
        extras = list
    )
    logEvent(event)
}
