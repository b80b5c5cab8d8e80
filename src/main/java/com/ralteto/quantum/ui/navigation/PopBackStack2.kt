/*
 * Exposes popBackStack as a () -> Unit, dropping whether anything was popped.
 */
package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController

internal class PopBackStack2(
    private val receiver: NavHostController
) : () -> Unit {
    override fun invoke() {
        receiver.popBackStack()
    }
}
