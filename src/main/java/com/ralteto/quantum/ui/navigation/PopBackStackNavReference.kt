package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController

/**
 * Wraps a receiver as a no-argument callback that casts it to NavHostController and pops one
 * back-stack entry.
 */
private class PopBackStackNavReference(private val receiver: Any) : () -> Unit {
    override fun invoke() {
        (receiver as NavHostController).popBackStack()
    }
}
