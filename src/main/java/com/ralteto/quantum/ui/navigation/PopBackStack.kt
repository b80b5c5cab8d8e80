/*
 * Wraps popBackStack as a () -> Unit; its Boolean result is discarded.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController

internal class PopBackStack(
    private val receiver: NavHostController
) : () -> Unit {
    override fun invoke() {
        receiver.popBackStack()
    }
}
