/*
 * Registers the language screen as a type-safe Compose destination keyed by VoicePromptsLanguage,
 * plus a navigate helper that builds that route from an address string.
 */
package com.galrifen.jbl.feature.voiceprompts.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.voiceprompts.screen.VoicePromptsLanguageScreen

fun NavController.navigateToVoicePromptsLanguage(
    address: String,
    navOptions: NavOptions? = null,
) = navigate(VoicePromptsLanguage(address), navOptions)

fun NavGraphBuilder.voicePromptsLanguageScreen(
    onBackClick: () -> Unit,
) = composable<VoicePromptsLanguage> { entry ->
    VoicePromptsLanguageScreen(
        onBackClick = {
            if (entry.isResumed()) {
                onBackClick()
            }
        },
    )
}
