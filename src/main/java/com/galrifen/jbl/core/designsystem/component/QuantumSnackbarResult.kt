/*
 * Defines the outcome returned by showSnackbar; Dismissed is its only value.
 */
package com.galrifen.jbl.core.designsystem.component

enum class QuantumSnackbarResult {
    Dismissed
}
