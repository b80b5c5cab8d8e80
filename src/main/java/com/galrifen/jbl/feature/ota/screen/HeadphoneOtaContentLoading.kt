/*
 * Shows the firmware update loading state, with a toolbar and back action stacked above a centred
 * spinner, plus a themed preview of that screen.
 */
package com.galrifen.jbl.feature.ota.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.ota.R

@Composable
internal fun HeadphoneOtaContentLoading(
    onBackClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
    ) {
        QuantumToolbar(
            R.string.firmware_update,
            onBackClick = onBackClick,
        )

        // The Column has already measured the toolbar, so filling the maximum size here takes only
        // the remaining height. The spinner therefore centres below the toolbar rather than in the
        // whole screen.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            QuantumCircularProgressIndicator()
        }
    }
}

@Composable
@ThemePreviews
private fun HeadphoneOtaContentLoadingPreview() {
    QuantumTheme {
        // An empty back callback lets the preview render without any navigation.
        HeadphoneOtaContentLoading(onBackClick = {})
    }
}
