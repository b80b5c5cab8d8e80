/*
 * Turns a nullable dial action ID into the three text resources shown for a dial: 169 gives the
 * game/chat balance texts, 170 gives the volume texts, and null or any other value gives null.
 */
package com.galrifen.jbl.feature.gesture.helper

import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.model.GestureTexts

fun Int?.dialActionIdToDialTexts(): GestureTexts.DialTexts? {
    return when {
        this == null -> null

        this == 169 ->
            GestureTexts.DialTexts(
                R.string.game_chat_balance_3,
                R.string.game_vol_1_level,
                R.string.chat_vol_1_level
            )

        this == 170 ->
            GestureTexts.DialTexts(
                R.string.volume_control,
                R.string.vol_1_level,
                R.string.vol_1_level_2
            )

        else -> null
    }
}
