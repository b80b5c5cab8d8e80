/*
 * Wraps popBackStack as a no-argument callback; the returned Boolean goes unused.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController

internal class PopBackStack4(
    private val receiver: NavHostController
) : () -> Unit {
    override fun invoke() {
        receiver.popBackStack()
    }
}
