package com.galrifen.jbl.core.designsystem.component

/**
 * Visual representation of the Quantum snackbar.
 *
 */
interface SnackbarVisuals {

    /** Message text to be shown in the [Snackbar] */
    val message: String

    /**
     * Duration of [Snackbar] to be shown.
     *
     * @see [QuantumSnackbarDuration]
     */
    val duration: QuantumSnackbarDuration
}
