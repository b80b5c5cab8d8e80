/*
 * Holds three checkbox flags for noise cancel, ambient aware and off, all true by default.
 */
package com.galrifen.jbl.feature.gesture.model

data class QuantumTwsAACheckBoxStatus(
    val checkBoxNoiseCancel: Boolean = true,
    val checkBoxAmbientAware: Boolean = true,
    val checkBoxOff: Boolean = true
)
