/*
 * Wraps a NavHostController as a one-argument callback that passes the data string unchanged to
 * navigateToVoicePrompts on each call.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.voiceprompts.navigation.navigateToVoicePrompts

internal class QuantumNavHostRef28(private val navController: NavHostController) :
    Function1<String, Unit> {
    override fun invoke(data: String) {
        navController.navigateToVoicePrompts(data)
    }
}
