package com.galrifen.jbl.feature.legal.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.data.repository.legal.LegalType
import com.galrifen.jbl.feature.legal.screen.LegalScreen

/**
 * Null navOptions keeps the NavController's default navigation behavior.
 */
fun NavController.navigateToLegal(navOptions: NavOptions? = null) {
    navigate(route = Legal, navOptions = navOptions)
}

/**
 * Legal screen.
 *
 * @param onBackClick navigate back
 * @param onEulaClicked open EULA screen
 * @param onOpenSourceClicked open open source screen
 * @param onIcpClicked handle a click on the ICP record
 */
fun NavGraphBuilder.legalScreen(
    onBackClick: () -> Unit,
    onEulaClicked: (LegalType) -> Unit,
    onOpenSourceClicked: () -> Unit,
    onIcpClicked: (String, String) -> Unit,
) {
    // Registers the destination under the Legal type, the same type navigateToLegal passes;
    // navigating to an unregistered route throws.
    composable<Legal> {
        LegalScreen(
            onBackClick = onBackClick,
            onEulaClicked = onEulaClicked,
            onOpenSourceClicked = onOpenSourceClicked,
            onIcpClicked = onIcpClicked,
        )
    }
}
