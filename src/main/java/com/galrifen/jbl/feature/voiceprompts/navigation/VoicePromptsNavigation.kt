/*
 * Builds a nested graph under the VoicePrompts route that opens on the settings screen. Choosing a
 * language there pushes the language screen with the chosen string, and back from that screen pops
 * the stack.
 */
package com.galrifen.jbl.feature.voiceprompts.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.navigation

fun NavController.navigateToVoicePrompts(
    address: String,
    navOptions: NavOptions? = null,
) = navigate(VoicePrompts(address), navOptions)

fun NavGraphBuilder.voicePromptsScreen(
    navController: NavController,
    onBackClick: () -> Unit,
) = navigation<VoicePrompts>(
    startDestination = VoicePromptsSettings,
) {
    // Back from settings leaves the whole graph through the caller's handler rather than
    // popBackStack.
    voicePromptsSettingsScreen(
        onBackClick = onBackClick,
        onLanguageClicked = navController::navigateToVoicePromptsLanguage,
    )
    voicePromptsLanguageScreen(
        onBackClick = navController::popBackStack,
    )
}
