package com.galrifen.jbl.core.designsystem.component

/**
 * Represents the phases that an input can be in.
 */
enum class InputPhase {
    /**
     * Focus wins. The empty and non-empty split applies only when unfocused.
     */
    Focused,
    UnfocusedEmpty,
    UnfocusedNotEmpty,
}
