/*
 * Registers the settings destination in a navigation graph and lets callers navigate to it through
 * the Settings route object. settingsScreen wraps each callback so it runs only when the back
 * stack entry's isResumed check passes, then passes the wrapped lambdas to SettingsScreen. Neither
 * function keeps state. The graph must already contain this registration before navigateToSettings
 * is called, because NavController throws when asked to navigate to a destination it does not
 * know.
 */
package com.galrifen.jbl.feature.settings.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.settings.SettingsScreen

/**
 * With null navOptions, the navigation uses the destination's default options.
 */
fun NavController.navigateToSettings(navOptions: NavOptions? = null) {
    navigate(Settings, navOptions)
}

fun NavGraphBuilder.settingsScreen(
    onBackClick: () -> Unit,
    onLanguageClicked: () -> Unit,
    onLegalClicked: () -> Unit,
    onVersionClicked: () -> Unit,
    onAccountClicked: () -> Unit,
    onSignInClicked: () -> Unit,
    onFeedbackClicked: () -> Unit,
    onSupportClick: (deeplink: String, source: String) -> Unit,
    onUserProfileClick: (String) -> Unit,
) {
    // Each lambda captures backStackEntry and calls isResumed when the click happens, so the check
    // reflects the entry's state at that moment rather than at composition.
    composable<Settings> { backStackEntry ->
        // Clicks are only forwarded while this destination is resumed
        SettingsScreen(
            onBackClick = { if (backStackEntry.isResumed()) onBackClick() },
            onLanguageClicked = { if (backStackEntry.isResumed()) onLanguageClicked() },
            onLegalClicked = { if (backStackEntry.isResumed()) onLegalClicked() },
            onVersionClicked = { if (backStackEntry.isResumed()) onVersionClicked() },
            onAccountClicked = { if (backStackEntry.isResumed()) onAccountClicked() },
            onSignInClicked = { if (backStackEntry.isResumed()) onSignInClicked() },
            onFeedbackClicked = { if (backStackEntry.isResumed()) onFeedbackClicked() },
            onSupportClick = { url, title ->
                if (backStackEntry.isResumed()) onSupportClick(url, title)
            },
            onUserProfileClick = {
                if (backStackEntry.isResumed()) onUserProfileClick("")
            }
        )
    }
}
