/*
 * Maps action IDs to string resource IDs for their display names, using a table filled once when
 * the object is first used. IDs 8 and 10 share the same play/pause resource.
 */
package com.galrifen.jbl.feature.gesture.helper

import com.galrifen.jbl.feature.gesture.R

/**
 * From ActionId to its name. NOTE: returned name is the string resource ID. The related string value
 * is what actually displayed.
 */
object ActionIdToName {
    /**
     * Written only in the init block and read only by getNameFromStringRes, so after
     * initialization it behaves as a fixed table.
     */
    private val actionIntResNameMap = mutableMapOf<Int, Int>()
    val NONE_RES_ID = R.string.empty

    init {
        actionIntResNameMap[13] = R.string.ambient_aware_on_off
        actionIntResNameMap[4] = R.string.talkthru_on_talkthru_off
        actionIntResNameMap[14] = R.string.dongle_only_bt_only

        actionIntResNameMap[161] = R.string.activating_native_voice_assistant
        actionIntResNameMap[166] = R.string.talk_to_amazon_alexa
        actionIntResNameMap[164] = R.string.talk_to_google_assistant
        actionIntResNameMap[168] = R.string.talk_to_xiaowei

        actionIntResNameMap[1] = R.string.vol_1_level
        actionIntResNameMap[2] = R.string.vol_1_level_2

        actionIntResNameMap[8] = R.string.play_pause
        actionIntResNameMap[10] = R.string.play_pause
        actionIntResNameMap[5] = R.string.next_track
        actionIntResNameMap[6] = R.string.previous_track

        // Defaults: Empty
        actionIntResNameMap[0] = NONE_RES_ID
    }

    /**
     * Any ID missing from the table, such as 3 or -1, returns NONE_RES_ID, so the result is never
     * null.
     */
    fun getNameFromStringRes(actionId: Int) = actionIntResNameMap[actionId] ?: NONE_RES_ID
}
