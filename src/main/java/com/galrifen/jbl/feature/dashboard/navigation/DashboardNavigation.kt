/*
 * Wires the dashboard into type-safe Compose Navigation, with a device address as the only data
 * carried. navigateToDashboard and switchProduct both build a Dashboard route from an address and
 * hand it to the NavController. dashboardScreen registers the destination that decodes that route
 * again and hosts DashboardScreen. The destination leaves every outward navigation to lambdas
 * supplied by the caller, so the graph owner decides where each click goes. dashboardScreen has to
 * run inside the NavHost graph builder before anything navigates to a Dashboard route.
 */
package com.galrifen.jbl.feature.dashboard.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.toRoute
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.model.data.Earbuds
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.dashboard.DashboardScreen
import com.galrifen.jbl.feature.smartaudiogaming.model.SmartAudioGamingMode

/**
 * When navOptions is null, the defaults push a new entry on top. Two calls with the same address
 * therefore leave two Dashboard entries on the back stack.
 */
fun NavController.navigateToDashboard(address: String, navOptions: NavOptions? = null) {
    navigate(Dashboard(address), navOptions)
}

/**
 * Opens the dashboard of another product in place of the current one, so that back leads where it
 * led from the dashboard being replaced.
 */
fun NavController.switchProduct(address: String) {
    // The builder lambda applies these options to this one navigate call only, and they do not
    // change later navigations.
    navigate(Dashboard(address)) {
        // The back stack is popped down to the most recent Dashboard entry, and inclusive removes
        // that entry as well. For example, [Home, Dashboard(A), Equalizer] followed by
        // switchProduct(B) leaves [Home, Dashboard(B)].
        popUpTo<Dashboard> { inclusive = true }
        launchSingleTop = true
    }
}

/**
 * Registers the dashboard destination. Every callback except onBackClick and onManualPairingClick
 * receives the String address passed on from DashboardScreen; onManualPairingClick receives the
 * product's pid. The caller's callbacks never see a click that the isResumed() check has rejected.
 */
fun NavGraphBuilder.dashboardScreen(
    onBackClick: () -> Unit,
    onVoicePromptsClick: (String) -> Unit,
    onDonglePairingClick: (String) -> Unit,
    onGestureClick: (String, Earbuds) -> Unit,
    onEqualizerClick: (String) -> Unit,
    onSupportClick: (String) -> Unit,
    onCheckMyBestFitClick: (String) -> Unit,
    onFindMyBudsClick: (String) -> Unit,
    onPowerSavingClick: (String) -> Unit,
    onCardReOrderClick: (String) -> Unit,
    onLightingCardClick: (String) -> Unit,
    onManualPairingClick: (String) -> Unit,
    onCustomizeAncClick: (String) -> Unit,
    onVoiceAssistantCardClick: (String) -> Unit,
    onSmartAudioGamingSwitchingClick: (String, SmartAudioGamingMode) -> Unit,
    onUserProfileClick: (String) -> Unit,
) {
    // The destination is keyed by the Dashboard type, so the address given at navigate time is
    // what toRoute() returns here. The isResumed() check runs inside each lambda when the click
    // happens, not when the screen is composed. Because of this, a tap that lands after this entry
    // stops being resumed is dropped rather than navigating a second time.
    composable<Dashboard> { backStackEntry ->
        val dashboard: Dashboard = backStackEntry.toRoute()
        // Callbacks are only forwarded while this entry is resumed
        DashboardScreen(
            onBackClick = {
                if (backStackEntry.isResumed()) onBackClick()
            },
            onVoicePromptsClick = {
                if (backStackEntry.isResumed()) onVoicePromptsClick(it)
            },
            onDonglePairingClick = {
                if (backStackEntry.isResumed()) onDonglePairingClick(it)
            },
            onGestureClick = { address, earbuds ->
                if (backStackEntry.isResumed()) onGestureClick(address, earbuds)
            },
            onEqualizerClick = {
                if (backStackEntry.isResumed()) onEqualizerClick(it)
            },
            onSupportClick = {
                if (backStackEntry.isResumed()) onSupportClick(it)
            },
            onCheckMyBestFitClick = {
                if (backStackEntry.isResumed()) onCheckMyBestFitClick(it)
            },
            onFindMyBudsClick = {
                if (backStackEntry.isResumed()) onFindMyBudsClick(it)
            },
            onPowerSavingClick = {
                if (backStackEntry.isResumed()) onPowerSavingClick(it)
            },
            onCardReOrderClick = {
                if (backStackEntry.isResumed()) onCardReOrderClick(it)
            },
            onLightingCardClick = {
                if (backStackEntry.isResumed()) onLightingCardClick(it)
            },
            onManualPairingClick = {
                if (backStackEntry.isResumed()) onManualPairingClick(it)
            },
            onCustomizeAncClick = {
                if (backStackEntry.isResumed()) onCustomizeAncClick(it)
            },
            onVoiceAssistantCardClick = {
                if (backStackEntry.isResumed()) onVoiceAssistantCardClick(it)
            },
            onSmartAudioGamingSwitchingClick = { address, mode ->
                if (backStackEntry.isResumed()) onSmartAudioGamingSwitchingClick(address, mode)
            },
            onUserProfileClick = {
                if (backStackEntry.isResumed()) onUserProfileClick(it)
            },
        )
    }
}
