/*
 * Supplies a fixed composable lambda that draws QuantumTwsAirGestureContent with a default Success
 * state, the Left tab selected and empty callbacks, so the screen renders with no view model
 * running.
 */
package com.galrifen.jbl.feature.gesture.screen.quantumtwsair

import androidx.compose.runtime.Composable

import com.galrifen.jbl.core.data.repository.connection.model.AudioChannelInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.feature.gesture.model.TabLRType
import com.galrifen.jbl.feature.gesture.viewmodel.QuantumTwsAirGestureViewModel

/**
 * Holds the preview content of [QuantumTwsAirGestureContent].
 */
object ComposableSingletonsQuantumTwsAirGestureScreen {
    /**
     * The three false flags and the default GestureStatusInfo and AudioChannelInfo go in by
     * position, so their meaning follows the Success constructor's parameter order.
     */
    internal val quantumTwsAirGesturePreview: @Composable () -> Unit = {
        val uiState = QuantumTwsAirGestureViewModel.UiState.Success(
            GestureStatusInfo(),
            false,
            false,
            AudioChannelInfo(),
            false,
        )
        QuantumTwsAirGestureContent(
            onNavigateBack = {},
            uiState = uiState,
            selectedGestureTabType = TabLRType.Left,
            onSelectGestureType = { _, _ -> },
            onSelectGestureTab = {  },
        )
    }
}
