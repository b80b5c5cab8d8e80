/*
 * Registers the settings screen under the VoicePromptsSettings route and adds a helper to navigate
 * there. Both screen callbacks are forwarded only while the back stack entry reports resumed.
 */
package com.galrifen.jbl.feature.voiceprompts.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.voiceprompts.screen.VoicePromptsSettingsScreen

/**
 * Takes no address, since the route object carries no arguments.
 */
fun NavController.navigateToVoicePromptsSettings(
    navOptions: NavOptions? = null,
) = navigate(VoicePromptsSettings, navOptions)

fun NavGraphBuilder.voicePromptsSettingsScreen(
    onBackClick: () -> Unit,
    onLanguageClicked: (String) -> Unit,
) = composable<VoicePromptsSettings> { entry ->
    VoicePromptsSettingsScreen(
        onBackClick = { if (entry.isResumed()) onBackClick() },
        onLanguageClicked = { if (entry.isResumed()) onLanguageClicked(it) },
    )
}
