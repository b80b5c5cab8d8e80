package com.galrifen.jbl.feature.search.ui

/**
 * Slot types for the [SpecialQuantumScaffold]: top bar, main content and snackbar.
 */
internal enum class ScaffoldLayoutContent {
    TopBar, MainContent, Snackbar
}
