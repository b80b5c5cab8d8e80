/*
 * Adapts a NavHostController into a (String, SmartAudioGamingMode) -> Unit callback; each call
 * forwards cardTag and the requested newMode, in that order, to
 * navigateToSmartAudioGamingSwitching without checking or changing either value.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.smartaudiogaming.model.SmartAudioGamingMode
import com.galrifen.jbl.feature.smartaudiogaming.navigation.navigateToSmartAudioGamingSwitching

internal class NavigateToSmartAudioGamingSwitching(
    private val receiver: NavHostController
) : (String, SmartAudioGamingMode) -> Unit {
    override fun invoke(cardTag: String, newMode: SmartAudioGamingMode) {
        receiver.navigateToSmartAudioGamingSwitching(cardTag, newMode)
    }
}
