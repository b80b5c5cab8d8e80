package com.galrifen.jbl.feature.gesture.component.tws

/**
 * Enum that holds the possible modes for the earbuds.
 */
enum class CheckBoxType {
    /**
     * Off is one of the three constants, not a missing selection.
     */
    NoiseCancelling, AmbientAware, Off
}
