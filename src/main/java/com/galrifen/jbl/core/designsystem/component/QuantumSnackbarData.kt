/*
 * Defines the snackbar that is currently showing: what it displays and how to close it.
 */
package com.galrifen.jbl.core.designsystem.component

interface QuantumSnackbarData {
    val visuals: SnackbarVisuals

    fun dismiss()
}
