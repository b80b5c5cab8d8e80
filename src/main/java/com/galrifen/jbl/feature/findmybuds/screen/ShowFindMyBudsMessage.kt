/*
 * Thin suspending wrapper that hands a find-my-buds message to the snackbar host state.
 */
package com.galrifen.jbl.feature.findmybuds.screen

import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHostState

suspend fun showFindMyBudsMessage(snackbarHostState: QuantumSnackbarHostState, message: String) {
    snackbarHostState.showSnackbar(message)
}
