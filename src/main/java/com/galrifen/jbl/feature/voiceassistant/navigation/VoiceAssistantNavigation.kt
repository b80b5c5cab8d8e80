/*
 * Opens and registers the voice assistant settings destination through the serializable
 * VoiceAssistant route. navigateToAssistantSetting packs its arguments into that route and
 * navigates to it. assistantSettingScreen binds the route type to the settings screen and passes
 * the caller's callbacks through unchanged, except the back callback, which is wrapped.
 */
package com.galrifen.jbl.feature.voiceassistant.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.model.data.Earbuds
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.voiceassistant.screen.VoiceAssistantSettingScreen

/**
 * These defaults match the route's defaults, so leaving them out produces the same route.
 */
fun NavController.navigateToAssistantSetting(
    address: String,
    allowToGesturePage: Boolean = true,
    fromGesture: Boolean = false,
    navOptions: NavOptions? = null,
) = navigate(
    route = VoiceAssistant(address, allowToGesturePage, fromGesture),
    navOptions = navOptions
)

fun NavGraphBuilder.assistantSettingScreen(
    onBackClick: () -> Unit,
    onVoiceAssistantTapAndHold: (String, Earbuds) -> Unit,
    onXiaoweiShown: () -> Unit,
    onGvaShown: () -> Unit,
    onAlexaShown: () -> Unit,
) {
    // The screen is not given any route fields directly, only the callbacks.
    composable<VoiceAssistant> { backStackEntry ->
        VoiceAssistantSettingScreen(
            // Ignore back clicks while the entry is not resumed (e.g. during transitions)
            onBackClick = {
                if (backStackEntry.isResumed()) {
                    onBackClick()
                }
            },
            onVoiceAssistantTapAndHold = onVoiceAssistantTapAndHold,
            onXiaoweiShown = onXiaoweiShown,
            onGvaShown = onGvaShown,
            onAlexaShown = onAlexaShown,
        )
    }
}
