/*
 * Suspending helper that shows a dashboard message through the given snackbar host state, passing
 * only the message.
 */
package com.galrifen.jbl.feature.dashboard

import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHostState

suspend fun showDashboardSnackbar(snackbarHostState: QuantumSnackbarHostState, message: String) {
    snackbarHostState.showSnackbar(
        message = message,
    )
}
