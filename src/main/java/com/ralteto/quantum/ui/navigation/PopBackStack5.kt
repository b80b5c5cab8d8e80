/*
 * Pops the held controller's back stack; the Boolean outcome is discarded.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController

internal class PopBackStack5(
    private val receiver: NavHostController
) : () -> Unit {
    override fun invoke() {
        receiver.popBackStack()
    }
}
