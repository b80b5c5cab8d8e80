/*
 * Converts between a product's stored smart switch presets and the three-way SmartAudioGamingMode.
 * getMode asks getUserProfileMode which profile mode the switch info matches and maps it one to
 * one. The three getters return the product's normal, music or video preset, or a
 * default-constructed SmartSwitchInfo when the product is null.
 */
package com.galrifen.jbl.feature.smartaudiogaming.api

import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.repository.connection.model.SmartSwitchInfo
import com.galrifen.jbl.core.data.repository.userprofile.helper.getMusicMode as productMusicMode
import com.galrifen.jbl.core.data.repository.userprofile.helper.getNormalMode as productNormalMode
import com.galrifen.jbl.core.data.repository.userprofile.helper.getUserProfileMode
import com.galrifen.jbl.core.data.repository.userprofile.helper.getVideoMode as productVideoMode
import com.galrifen.jbl.core.data.repository.userprofile.model.values.UserProfileAudioGameMode
import com.galrifen.jbl.feature.smartaudiogaming.model.SmartAudioGamingMode

/**
 * An unknown product, or no switch info yet, reads as None (switch off).
 */
fun Product?.getMode(info: SmartSwitchInfo?): SmartAudioGamingMode {
    if (this == null || info == null) return SmartAudioGamingMode.None
    // The when is an expression with no else branch, so adding a profile mode makes this stop
    // compiling until it is mapped.
    return when (getUserProfileMode(info)) {
        UserProfileAudioGameMode.None -> SmartAudioGamingMode.None
        UserProfileAudioGameMode.Audio -> SmartAudioGamingMode.Audio
        // The names differ between the two enums: Game maps to Gaming.
        UserProfileAudioGameMode.Game -> SmartAudioGamingMode.Gaming
    }
}

/**
 * Normal is the preset that SmartAudioGamingMode.None stands for.
 */
fun Product?.getNormalMode(): SmartSwitchInfo = this?.productNormalMode() ?: SmartSwitchInfo()

fun Product?.getMusicMode(): SmartSwitchInfo = this?.productMusicMode() ?: SmartSwitchInfo()

fun Product?.getVideoMode(): SmartSwitchInfo = this?.productVideoMode() ?: SmartSwitchInfo()
