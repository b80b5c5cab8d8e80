/*
 * Adapts a NavHostController into a three-argument callback; each call forwards cardId, autoSetup
 * and showAssistantSettingTips, in that order, to a navigateToAssistantSetting overload taking all
 * three.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.voiceassistant.navigation.navigateToAssistantSetting

internal class NavigateToAssistantSettingWithFlags(
    private val receiver: NavHostController
) : (String, Boolean, Boolean) -> Unit {
    override fun invoke(cardId: String, autoSetup: Boolean, showAssistantSettingTips: Boolean) {
        receiver.navigateToAssistantSetting(cardId, autoSetup, showAssistantSettingTips)
    }
}
