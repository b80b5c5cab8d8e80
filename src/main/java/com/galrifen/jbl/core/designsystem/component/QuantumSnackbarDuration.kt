/*
 * Defines the snackbar lengths, each carrying a delayTime value (2_000 for Short, 10_000 for
 * Long).
 */
package com.galrifen.jbl.core.designsystem.component

enum class QuantumSnackbarDuration(val delayTime: Long) {
    Short(2_000),
    Long(10_000)
}
