/*
 * Holds one composable lambda that renders DeviceUsageSummaryContent from a fixed UiState built
 * from two strings, with a callback that does nothing.
 */
package com.galrifen.jbl.feature.support.screen

import androidx.compose.runtime.Composable
import com.galrifen.jbl.feature.support.viewmodel.DeviceUsageSummaryViewModel

/**
 * Preview content for the device usage summary screen.
 */
internal object ComposableSingletonsDeviceUsageSummaryScreenKt {
    /**
     * The second argument is the content's only callback, so interactions in this preview do
     * nothing.
     */
    internal val deviceUsageSummaryPreview: @Composable () -> Unit = {
        val state = DeviceUsageSummaryViewModel.UiState("100", "100")
        DeviceUsageSummaryContent(state, {})
    }
}
