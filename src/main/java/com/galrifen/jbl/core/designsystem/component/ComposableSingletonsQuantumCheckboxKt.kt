/*
 * Holds one composable lambda that stacks a checked and an unchecked QuantumCheckbox in a Column,
 * one above the other.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable

internal object ComposableSingletonsQuantumCheckboxKt {
    // Checked and unchecked sample checkboxes
    val checkboxVariations: @Composable () -> Unit = {
        Column {
            // With an empty onCheckedChange, taps never change the state, so each box keeps its
            // fixed checked value.
            QuantumCheckbox(
                checked = true,
                onCheckedChange = {}
            )
            QuantumCheckbox(
                checked = false,
                onCheckedChange = {}
            )
        }
    }
}
