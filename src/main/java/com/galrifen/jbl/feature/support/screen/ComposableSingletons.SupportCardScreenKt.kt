/*
 * Holds one composable lambda that renders SupportCardContent from a fixed UiState, passing the
 * bare Modifier and an onShare that does nothing.
 */
package com.galrifen.jbl.feature.support.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galrifen.jbl.feature.support.viewmodel.SupportCardViewModel

/**
 * Preview content for the support card screen.
 */
object `ComposableSingletons$SupportCardScreenKt` {
    /**
     * Named arguments keep this call valid if SupportCardContent's parameters are reordered.
     */
    internal val supportCardPreview: @Composable () -> Unit = {
        val state = SupportCardViewModel.UiState("00:00:00:00:00:00")
        SupportCardContent(
            modifier = Modifier,
            uiState = state,
            onShare = {},
        )
    }
}
