/*
 * Captures a Context so that a no-argument callback can later call showLocationPage on it.
 */
package com.ralteto.quantum.ui.navigation

import android.content.Context
import com.galrifen.jbl.core.ui.api.context.showLocationPage

internal class ShowLocationPageReference6(
    private val context: Context,
) : () -> Unit {
    override fun invoke() = context.showLocationPage()
}
