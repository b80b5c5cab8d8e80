package com.galrifen.jbl.core.designsystem.component

/**
 * Slot types for the [QuantumScaffold].
 *
 * TopBar: Top app bar.
 * MainContent: Main content.
 * Snackbar: Snackbar.
 *
 */
internal enum class ScaffoldLayoutContent {
    /**
     * Each entry names one scaffold slot. The enum is private, so only this file can use it.
     */
    TopBar, MainContent, Snackbar
}
