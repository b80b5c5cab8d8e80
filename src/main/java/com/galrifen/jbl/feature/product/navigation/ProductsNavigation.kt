/*
 * Registers the products destination in a navigation graph and provides a helper to navigate to
 * it, both keyed by the Products object. The graph builder hosts ProductsScreen and wraps each
 * screen callback. A callback reaches the caller's handler only when the back stack entry check
 * passes, so the caller decides where each action leads.
 */
package com.galrifen.jbl.feature.product.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.product.screen.ProductsScreen

/**
 * A null navOptions leaves the controller's default navigation options in effect.
 */
fun NavController.navigateToProducts(navOptions: NavOptions? = null) = navigate(Products, navOptions)

fun NavGraphBuilder.productsScreen(
    onBackClick: () -> Unit,
    onProductClick: (String) -> Unit,
    onShowAppBluetoothSettingsPage: () -> Unit,
    onShowAppLocationSettingsPage: () -> Unit,
    onShowSystemBluetoothSettingsPage: () -> Unit,
    onShowSystemLocationSettingsPage: () -> Unit,
    onAddClick: () -> Unit,
    onBannerClick: (link: String, title: String) -> Unit,
    onConnectionGuideClick: () -> Unit,
    onUserProfileClick: (userId: String?) -> Unit
) {
    // Callbacks only fire while this destination is resumed, ignoring clicks during transitions
    composable<Products> {
        // Here it is this destination's NavBackStackEntry. The screen's dashboard callback is
        // routed to onProductClick, which receives the id unchanged.
        ProductsScreen(
            onBackClick = { if (it.isResumed()) onBackClick() },
            onShowDashboardPage = { id -> if (it.isResumed()) onProductClick(id) },
            onShowAppBluetoothSettingsPage = { if (it.isResumed()) onShowAppBluetoothSettingsPage() },
            onShowAppLocationSettingsPage = { if (it.isResumed()) onShowAppLocationSettingsPage() },
            onShowSystemBluetoothSettingsPage = { if (it.isResumed()) onShowSystemBluetoothSettingsPage() },
            onShowSystemLocationSettingsPage = { if (it.isResumed()) onShowSystemLocationSettingsPage() },
            onAddClick = { if (it.isResumed()) onAddClick() },
            onBannerClick = { link, title -> if (it.isResumed()) onBannerClick(link, title) },
            onConnectionGuideClick = { if (it.isResumed()) onConnectionGuideClick() },
            onUserProfileClick = { userId -> if (it.isResumed()) onUserProfileClick(userId) }
        )
    }
}
