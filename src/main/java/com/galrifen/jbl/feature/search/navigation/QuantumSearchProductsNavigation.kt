/*
 * Provides a navigation helper and registers the product search destination. Each
 * ProductsSearchScreen callback is wrapped so that it forwards only while this back stack entry is
 * resumed.
 */
package com.galrifen.jbl.feature.search.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.search.screen.ProductsSearchScreen

/**
 * Pushes the product list route; a null navOptions keeps the defaults.
 */
fun NavController.navigationToQuantumProducts(navOptions: NavOptions? = null) {
    navigate(route = QuantumSearchProducts, navOptions = navOptions)
}

fun NavGraphBuilder.quantumProductsScreen(
    onBackClick: () -> Unit,
    onItemClick: (productName: String, qsgUrl: String) -> Unit,
    onConnectionGuideClick: (commonCode: String) -> Unit,
) {
    // Each wrapper checks the entry's resumed state at click time and silently drops the click
    // otherwise.
    composable<QuantumSearchProducts> { backStackEntry ->
        ProductsSearchScreen(
            onBackClick = {
                if (backStackEntry.isResumed()) {
                    onBackClick()
                }
            },
            onItemClick = { productName, qsgUrl ->
                if (backStackEntry.isResumed()) {
                    onItemClick(productName, qsgUrl)
                }
            },
            onConnectionGuideClick = {
                if (backStackEntry.isResumed()) {
                    onConnectionGuideClick(it)
                }
            },
        )
    }
}
