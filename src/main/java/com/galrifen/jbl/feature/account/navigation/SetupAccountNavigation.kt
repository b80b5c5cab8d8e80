/*
 * Builds a SetupAccount route from the sign-up inputs and adds that destination to the graph,
 * where SetupAccountScreen's back and registered callbacks pass through an isResumed() check.
 */
package com.galrifen.jbl.feature.account.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import com.galrifen.jbl.core.ui.api.navigation.isResumed
import com.galrifen.jbl.feature.account.screen.SetupAccountScreen

fun NavController.navigateToSetupAccount(
    email: String,
    password: String,
    subscribe: Boolean,
    navOptions: NavOptions? = null,
) {
    // The three values are serialized into the route, so the destination can read them back from
    // its back-stack entry.
    navigate(
        SetupAccount(
            email = email,
            password = password,
            subscribe = subscribe,
        ),
        navOptions,
    )
}

fun NavGraphBuilder.setupAccountScreen(
    onBackClick: () -> Unit,
    onRegistered: () -> Unit,
) {
    // The lambda's it is the SetupAccount back-stack entry, and it guards both callbacks in the
    // same way.
    composable<SetupAccount> {
        SetupAccountScreen(
            onBackClick = { if (it.isResumed()) onBackClick() },
            onRegistered = { if (it.isResumed()) onRegistered() },
        )
    }
}
