/*
 * Turns the held Context into a no-argument callback that calls its showAppSettingsPage extension.
 */
package com.ralteto.quantum.ui.navigation

import android.content.Context
import com.galrifen.jbl.core.ui.api.context.showAppSettingsPage

internal class ShowAppSettingsPage(
    private val receiver: Context
) : () -> Unit {
    override fun invoke() {
        receiver.showAppSettingsPage()
    }
}
