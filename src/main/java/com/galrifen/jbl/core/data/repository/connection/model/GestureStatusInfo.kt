/*
 * Wraps a serializable list of gesture entries and derives per-side summaries from it. leftGesture
 * and rightGesture pick one entry per side by gesture id, with a second id as fallback, and turn
 * its action id into a string constant through generateName. The two maps collect a side's entries
 * keyed by gesture id. All derived values are lazy and computed once, on first read.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable
import timber.log.Timber

@Serializable
data class GestureStatusInfo(
    val gestureList: List<GestureInfo> = emptyList()
) : Response {

    init {
        Timber.tag(TAG).i("init: size=%s", gestureList.size)
    }

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    val leftGesture by lazy {
        // Id 49 is used only when no entry has id 1; a found id-1 entry with an unknown action
        // still yields NONE_ID rather than falling back.
        gestureList.find { it.gestureId == 1 }?.let { generateName(it.actionId) }
            ?: gestureList.find { it.gestureId == 49 }?.let { generateName(it.actionId) }
            ?: NONE_ID
    }

    val rightGesture by lazy {
        gestureList.find { it.gestureId == 2 }?.let { generateName(it.actionId) }
            ?: gestureList.find { it.gestureId == 50 }?.let { generateName(it.actionId) }
            ?: NONE_ID
    }

    val leftGestureInfoList by lazy {
        gestureList.filter {
            // associateBy keeps the last entry when a gesture id repeats.
            it.gestureId in listOf(
                1,
                3,
                7,
                49,
                5,
            )
        }.associateBy { it.gestureId }
    }

    val rightGestureInfoList by lazy {
        gestureList.filter {
            it.gestureId in listOf(
                2,
                4,
                8,
                50,
                6,
            )
        }.associateBy { it.gestureId }
    }

    private fun generateName(actionId: Int): String {
        Timber.tag(TAG).d("generateName: actionId=%s", actionId)
        // For example, action 12 gives AMBIENT_SOUND_CONTROL_ID, while an unlisted action such as
        // 0 gives NONE_ID.
        return when (actionId) {
            1 -> VOLUME_CONTROL_ID
            8 -> PLAY_PAUSE_ID
            9, 11, 12, 13 -> AMBIENT_SOUND_CONTROL_ID
            10 -> PLAYBACK_VOICE_ASSISTANT_CONTROL_ID
            160, 164, 166, 168 -> VOICE_ASSISTANT_ID
            else -> NONE_ID
        }
    }

    companion object Constant {
        private const val TAG = "GestureStatusInfo"
        const val VOLUME_CONTROL_ID = "volume_control"
        const val PLAY_PAUSE_ID = "play_pause_control"
        const val AMBIENT_SOUND_CONTROL_ID = "ambient_sound_control"

        const val PLAYBACK_VOICE_ASSISTANT_CONTROL_ID = "playback_voice_assistant_control"
        const val VOICE_ASSISTANT_ID = "voice_assistant"

        const val PLAYBACK_CONTROL_ID = "playback_control"

        // 未定义
        const val NONE_ID = "none"

    }
}
