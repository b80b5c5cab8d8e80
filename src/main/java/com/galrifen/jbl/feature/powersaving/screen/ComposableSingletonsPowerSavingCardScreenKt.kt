/*
 * Holds a preview lambda that draws the power saving card content with fixed sample state.
 */
package com.galrifen.jbl.feature.powersaving.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galrifen.jbl.feature.powersaving.viewmodel.PowerSavingCardViewModel

// Preview content for the power saving card.
internal object `ComposableSingletons$PowerSavingCardScreenKt` {
    /**
     * The state sets only an address, and the click handler does nothing.
     */
    internal val cardPreview: @Composable () -> Unit = {
        PowerSavingCardContent(
            Modifier,
            state = PowerSavingCardViewModel.UiState(address = "00:00:00:00:00:00"),
            onClick = { },
        )
    }
}
