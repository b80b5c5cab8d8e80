/*
 * Wires the support destination into navigation. Callers navigate with a device address wrapped in
 * the Support route. The graph builder registers a composable for that route, which renders
 * SupportScreen and passes its clicks out to the supplied callbacks.
 */
package com.galrifen.jbl.feature.support.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.support.screen.SupportScreen

fun NavController.navigateToSupport(
    address: String,
    navOptions: NavOptions? = null,
) {
    // The address travels as the argument of the Support route. A null navOptions leaves the
    // controller's default navigation behaviour in place.
    navigate(Support(address = address), navOptions)
}

/**
 * Arguments from SupportScreen are passed through unchanged. Only some names differ; for example,
 * onClickAutoPowerOff feeds the screen's onAutoPowerOffClick.
 */
fun NavGraphBuilder.supportScreen(
    onBackClick: () -> Unit,
    onDeviceUsageClick: (String) -> Unit,
    onClickAutoPowerOff: (String) -> Unit,
    onClickQsg: (String, String) -> Unit,
    onClickFaq: (String, String) -> Unit,
    onUpdateClick: (String, Boolean) -> Unit,
) {
    // Callbacks are only forwarded while the entry is resumed, ignoring clicks during transitions
    composable<Support> { navBackStack ->
        SupportScreen(
            onBackClick = { if (navBackStack.isResumed()) onBackClick() },
            onDeviceUsageClick = { if (navBackStack.isResumed()) onDeviceUsageClick(it) },
            onAutoPowerOffClick = { if (navBackStack.isResumed()) onClickAutoPowerOff(it) },
            onQsgClick = { url, title -> if (navBackStack.isResumed()) onClickQsg(url, title) },
            onFaqClick = { url, title -> if (navBackStack.isResumed()) onClickFaq(url, title) },
            onUpdateClick = { address, isLoading -> if (navBackStack.isResumed()) onUpdateClick(address, isLoading) },
        )
    }
}
