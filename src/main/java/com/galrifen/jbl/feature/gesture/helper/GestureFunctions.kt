/*
 * Translates device gesture and action identifiers into UI values. Numeric action IDs become a
 * GestureType in one of two ways: a fixed legacy table of literal IDs, or a lookup against the
 * GestureInfo.Protocol5.Action enum. Legacy string gesture IDs become string resources. Every
 * unmatched input falls back to GestureType.None or R.string.empty, so none of these functions
 * returns null.
 */
package com.galrifen.jbl.feature.gesture.helper

import com.galrifen.jbl.core.data.repository.connection.model.GestureInfo
import com.galrifen.jbl.core.ui.R
import com.galrifen.jbl.feature.gesture.model.GestureType

/**
 * Return [GestureType] from [actionId]
 */
fun getLegacyGestureTypeActionId(actionId: Int): GestureType {
    // Only 169 to 172 give a type other than None. For example, 171 gives MicControl, while 5
    // gives None.
    return when (actionId) {
        170 -> GestureType.Volume
        169 -> GestureType.GameChatBalance
        171 -> GestureType.MicControl
        172 -> GestureType.LedControl
        0 -> GestureType.None
        else -> GestureType.None
    }
}

/**
 * Matching is exact and case-sensitive, so "Volume_Control" falls to the else branch. The
 * resources come from the core UI module's R, not from the gesture feature's R.
 */
fun getResIdFromLegacyGestureId(gestureId: String): Int {
    return when (gestureId) {
        "volume_control" -> R.string.volume_control
        "play_pause_control" -> R.string.playback_control
        "voice_assistant" -> R.string.voice_assistant_control
        "playback_voice_assistant_control" -> R.string.playback_voice_assistant_control
        "ambient_sound_control" -> R.string.ambient_sound_control_2
        else -> R.string.empty
    }
}

/**
 * Extension form used by Quantum650GestureHelper. The action is identified through the enum's id
 * values rather than through literals.
 */
fun Int.actionIdToGestureType(): GestureType {
    // firstOrNull picks the first enum entry whose id equals this value. If no entry matches, the
    // subject is null and the else branch returns None. If two entries shared an id, the one
    // declared earlier would win. Only nine entries map to something other than None: ANC_OFF,
    // ANC_AmbientAware_OFF, TalkThru_OFF, Volume, GameChatBalance, MicOnOff, LightingOnOff,
    // SpatialSound_HeadTracker_OFF and Recenter.
    return when (GestureInfo.Protocol5.Action.entries.firstOrNull { this == it.id }) {
        GestureInfo.Protocol5.Action.Empty -> GestureType.None
        GestureInfo.Protocol5.Action.VolumeUp -> GestureType.None
        GestureInfo.Protocol5.Action.VolumeDown -> GestureType.None
        GestureInfo.Protocol5.Action.AmbientAware -> GestureType.None
        GestureInfo.Protocol5.Action.TalkThru -> GestureType.None
        GestureInfo.Protocol5.Action.NextTrack -> GestureType.None
        GestureInfo.Protocol5.Action.PreviousTrack -> GestureType.None
        GestureInfo.Protocol5.Action.ANC_OFF -> GestureType.ANC_OFF
        GestureInfo.Protocol5.Action.PlayPause -> GestureType.None
        GestureInfo.Protocol5.Action.ANC_AmbientAware_OFF -> GestureType.ANC_AA_OFF
        GestureInfo.Protocol5.Action.Play_Pause_DismissVAWhileActivating -> GestureType.None
        GestureInfo.Protocol5.Action.ANC_AmbientAware -> GestureType.None
        GestureInfo.Protocol5.Action.ANC -> GestureType.None
        GestureInfo.Protocol5.Action.AmbientAware_OFF -> GestureType.None
        GestureInfo.Protocol5.Action.BT_DONGLE -> GestureType.None
        GestureInfo.Protocol5.Action.TalkThru_OFF -> GestureType.TalkThru_OFF
        GestureInfo.Protocol5.Action.CancelDefaultAssistant -> GestureType.None
        GestureInfo.Protocol5.Action.TalkToDefaultAssistant -> GestureType.None
        GestureInfo.Protocol5.Action.CancelGoogleAssistant -> GestureType.None
        GestureInfo.Protocol5.Action.GoogleAssistantNotificationCallOut -> GestureType.None
        GestureInfo.Protocol5.Action.TalkToGoogleAssistant -> GestureType.None
        GestureInfo.Protocol5.Action.CancelAmazonAlexa -> GestureType.None
        GestureInfo.Protocol5.Action.TalkToAmazonAlexa -> GestureType.None
        GestureInfo.Protocol5.Action.CancelTecentXiaowei -> GestureType.None
        GestureInfo.Protocol5.Action.TalkToTecentXiaowei -> GestureType.None
        GestureInfo.Protocol5.Action.Volume -> GestureType.Volume
        GestureInfo.Protocol5.Action.GameChatBalance -> GestureType.GameChatBalance
        GestureInfo.Protocol5.Action.EQPresetSelection -> GestureType.None
        GestureInfo.Protocol5.Action.MicVolume -> GestureType.None
        GestureInfo.Protocol5.Action.ChangeVoiceEffect -> GestureType.None
        GestureInfo.Protocol5.Action.ChangeSidetone -> GestureType.None
        GestureInfo.Protocol5.Action.MicOnOff -> GestureType.MicControl
        GestureInfo.Protocol5.Action.LightingOnOff -> GestureType.LedControl
        GestureInfo.Protocol5.Action.SpatialSound_HeadTracker_OFF -> GestureType.SpatialSound_HeadTracker_OFF
        GestureInfo.Protocol5.Action.ANC_TT_OFF -> GestureType.None
        GestureInfo.Protocol5.Action.SequentialFeatures -> GestureType.None
        GestureInfo.Protocol5.Action.Macro -> GestureType.None
        GestureInfo.Protocol5.Action.Recenter -> GestureType.Recenter
        else -> GestureType.None
    }
}
