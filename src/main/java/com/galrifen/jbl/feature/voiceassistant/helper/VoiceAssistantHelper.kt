/*
 * Builds lists of GestureInfo values for the left and right side, choosing the second argument of
 * the entry keyed 49 (left) or 50 (right) from the active MultiAIStatus. createGestureList
 * produces a fixed default set from scratch, while createGestureRestartList starts from
 * caller-supplied maps and only overwrites those two entries according to the gesture name chosen
 * for each side. Both return left entries followed by right entries and keep no state between
 * calls, so they can be called in any order.
 */
package com.galrifen.jbl.feature.voiceassistant.helper

import com.galrifen.jbl.core.data.repository.connection.model.GestureInfo
import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus

object VoiceAssistantHelper {
    /**
     * Each enabled side adds five entries in a fixed order, so both flags true give ten entries
     * and both false give an empty list. Example: left only with Alexa yields (1,10), (3,5),
     * (7,6), (49,166), (5,0).
     */
    fun createGestureList(
        left: Boolean,
        right: Boolean,
        multiAi: MultiAIStatus
    ): List<GestureInfo> {
        val leftList = mutableListOf<GestureInfo>()
        val rightList = mutableListOf<GestureInfo>()
        if (left) {
            leftList.add(GestureInfo(1,
                10
            ))
            leftList.add(GestureInfo(3,
                5
            ))
            leftList.add(GestureInfo(7,
                6))
            // long-press action depends on the active voice assistant
            when (multiAi) {
                // Xiaowei and LorvevelXiaowei share 168; every other status, Default included,
                // falls through to 161.
                MultiAIStatus.GoogleAssistant -> leftList.add(GestureInfo(49,
                    164))
                MultiAIStatus.Alexa -> leftList.add(GestureInfo(49,
                    166))
                MultiAIStatus.Xiaowei -> leftList.add(GestureInfo(49,
                    168))
                MultiAIStatus.LorvevelXiaowei -> leftList.add(GestureInfo(49,
                    168))
                else -> leftList.add(GestureInfo(49,
                    161))
            }
            leftList.add(GestureInfo(5,
                0))
        }
        // Mirrors the left block with each first argument shifted by one (2, 4, 8, 50, 6), so the
        // two sides never share a first argument.
        if (right) {
            rightList.add(GestureInfo(2,
                10))
            rightList.add(GestureInfo(4,
                5))
            rightList.add(GestureInfo(8,
                6))
            // long-press action depends on the active voice assistant
            when (multiAi) {
                MultiAIStatus.GoogleAssistant -> rightList.add(GestureInfo(50,
                    164))
                MultiAIStatus.Alexa -> rightList.add(GestureInfo(50,
                    166))
                MultiAIStatus.Xiaowei -> rightList.add(GestureInfo(50,
                    168))
                MultiAIStatus.LorvevelXiaowei -> rightList.add(GestureInfo(50,
                    168))
                else -> rightList.add(GestureInfo(50,
                    161))
            }
            rightList.add(GestureInfo(6,
                0))
        }
        // Plus concatenates without removing duplicates, keeping left entries before right ones.
        return leftList + rightList
    }

    /**
     * The input maps are copied first, so the caller's maps are not modified, and every key other
     * than 49 and 50 passes through unchanged.
     */
    fun createGestureRestartList(
        leftGesture: String,
        rightGesture: String,
        leftGestures: Map<Int, GestureInfo>,
        rightGestures: Map<Int, GestureInfo>,
        multiAi: MultiAIStatus,
    ): List<GestureInfo> {
        val leftMap = leftGestures.toMutableMap()
        val rightMap = rightGestures.toMutableMap()
        // Only two kinds of name change anything. playback_voice_assistant_control writes the
        // assistant-specific value, while volume_control and ambient_sound_control write 0 unless
        // the status is Default, which writes 161. For example, volume_control with Alexa writes
        // (49,0), and with Default it writes (49,161). "none" and any unlisted name leave the map
        // as given.
        when (leftGesture) {
            "none" -> {}
            "playback_voice_assistant_control" ->{
                // Other MultiAIStatus values leave the map as given.
                when(multiAi){
                    MultiAIStatus.GoogleAssistant -> leftMap[49] = GestureInfo(49, 164)
                    MultiAIStatus.Alexa -> leftMap[49] = GestureInfo(49, 166)
                    MultiAIStatus.Xiaowei, MultiAIStatus.LorvevelXiaowei -> leftMap[49] = GestureInfo(49, 168)
                    MultiAIStatus.Default -> leftMap[49] = GestureInfo(49, 161)
                    else -> {}
                }
            }
            "volume_control","ambient_sound_control" ->{
                when(multiAi){
                    MultiAIStatus.GoogleAssistant -> leftMap[49] = GestureInfo(49, 0)
                    MultiAIStatus.Alexa -> leftMap[49] = GestureInfo(49, 0)
                    MultiAIStatus.Xiaowei, MultiAIStatus.LorvevelXiaowei -> leftMap[49] = GestureInfo(49, 0)
                    MultiAIStatus.Default -> leftMap[49] = GestureInfo(49, 161)
                    else -> {}
                }
            }
        }

        // Same rules for the right side, writing key 50 instead of 49.
        when (rightGesture) {
            "none" -> {}
            "playback_voice_assistant_control" ->{
                when(multiAi){
                    MultiAIStatus.GoogleAssistant -> rightMap[50] = GestureInfo(50, 164)
                    MultiAIStatus.Alexa -> rightMap[50] = GestureInfo(50, 166)
                    MultiAIStatus.Xiaowei, MultiAIStatus.LorvevelXiaowei -> rightMap[50] = GestureInfo(50, 168)
                    MultiAIStatus.Default -> rightMap[50] = GestureInfo(50, 161)
                    else -> {}
                }
            }
            "volume_control","ambient_sound_control" ->{
                when(multiAi){
                    MultiAIStatus.GoogleAssistant -> rightMap[50] = GestureInfo(50, 0)
                    MultiAIStatus.Alexa -> rightMap[50] = GestureInfo(50, 0)
                    MultiAIStatus.Xiaowei, MultiAIStatus.LorvevelXiaowei -> rightMap[50] = GestureInfo(50, 0)
                    MultiAIStatus.Default -> rightMap[50] = GestureInfo(50, 161)
                    else -> {}
                }
            }
        }
        // toMutableMap yields a LinkedHashMap, so each side keeps its input order. An overwritten
        // 49 or 50 stays in its original position, while one that was absent from the input goes
        // last on its side.
        return leftMap.values + rightMap.values
    }
}
