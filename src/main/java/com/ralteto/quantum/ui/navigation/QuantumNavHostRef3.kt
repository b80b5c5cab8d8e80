/*
 * Wraps a Context as a no-argument callback that calls showAppSettingsPage on it when invoked.
 */
package com.ralteto.quantum.ui.navigation

import android.content.Context
import com.galrifen.jbl.core.ui.api.context.showAppSettingsPage

internal class QuantumNavHostRef3(private val context: Context) : Function0<Unit> {
    override fun invoke() {
        context.showAppSettingsPage()
    }
}
