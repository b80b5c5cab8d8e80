/*
 * Calls popBackStack on the held controller, ignoring its Boolean result.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController

internal class PopBackStack3(
    private val receiver: NavHostController
) : () -> Unit {
    override fun invoke() {
        receiver.popBackStack()
    }
}
