/*
 * Holds a composable preview lambda that renders LightingCardContent from a fixed Success state.
 * The state has one preset whose three frame sets are empty, an empty lighting list, Bluetooth
 * disconnected and loading off, and every callback does nothing.
 */
package com.galrifen.jbl.feature.lighting.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.galrifen.jbl.core.data.datasource.model.product.Lighting
import com.galrifen.jbl.core.model.data.LightingKeyFrames
import com.galrifen.jbl.feature.lighting.data.CurrentLightingData
import com.galrifen.jbl.feature.lighting.viewmodel.LightingCardViewModel

internal object LightingCardScreenPreviews {
    val previewContent = @Composable {
        // Each frame set passes 100 as the first LightingKeyFrames argument with an empty frame
        // list, so the preset carries no frames at all.
        val state = LightingCardViewModel.UiState.Success(
            selectedAddress = "00:00:00:00:00:00",
            isBtConnected = false,
            currentLighting = CurrentLightingData.Preset(
                Lighting(
                    id = "0",
                    order = 0,
                    name = "placeholder",
                    leftFrames = LightingKeyFrames(100, emptyList()),
                    rightFrames = LightingKeyFrames(100, emptyList()),
                    bothFrames = LightingKeyFrames(100, emptyList())
                )
            ),
            isLoading = false,
            lightingList = emptyList()
        )
        // remember keeps the same no-op lambda instances across recompositions. The lambda
        // arities, three parameters for onPresetChange and one for onToggle, must match what
        // LightingCardContent declares.
        LightingCardContent(
            state = state,
            onPresetChange = remember { { _, _, _ -> } },
            onInfoClick = remember { {} },
            onAddressChange = remember { {} },
            modifier = Modifier,
            onToggle = remember { { _ -> } }
        )
    }
}
