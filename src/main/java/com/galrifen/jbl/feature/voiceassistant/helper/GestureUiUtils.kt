/*
 * Maps gesture id strings to string resource ids for display; several keys match the gesture names
 * that VoiceAssistantHelper.createGestureRestartList switches on.
 */
package com.galrifen.jbl.feature.voiceassistant.helper

import com.galrifen.jbl.core.ui.R

object GestureUiUtils {
    /**
     * Any unrecognised id falls back to R.string.empty instead of throwing.
     */
    fun getResIdFromGestureId(gestureId: String): Int {
        return when (gestureId) {
            "voice_assistant" -> R.string.voice_assistant_control
            "play_pause_control" -> R.string.playback_control
            "volume_control" -> R.string.volume_control
            "ambient_sound_control" -> R.string.ambient_sound_control_2
            "playback_voice_assistant_control" -> R.string.playback_voice_assistant_control
            else -> R.string.empty
        }
    }
}
