/*
 * Adapts a NavHostController into a (String) -> Unit callback; each call forwards cardId unchanged
 * to the navigateToAssistantSetting extension.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.voiceassistant.navigation.navigateToAssistantSetting

internal class NavigateToAssistantSetting(
    private val receiver: NavHostController
) : (String) -> Unit {
    override fun invoke(cardId: String) {
        receiver.navigateToAssistantSetting(cardId)
    }
}
