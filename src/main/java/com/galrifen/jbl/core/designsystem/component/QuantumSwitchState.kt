/*
 * Pairs the enabled and checked flags, with value equality from the data class.
 */
package com.galrifen.jbl.core.designsystem.component

data class QuantumSwitchState(
    val enabled: Boolean,
    val checked: Boolean,
)
