/*
 * Provides two composable preview lambdas for the lighting screen: one that emits nothing and one
 * that renders LightingContent from a Success state. The second builds a single Lighting preset
 * with one Breathing frame per side. It then uses that preset as the current lighting and as the
 * only list entry, marked selected, and passes no-op callbacks.
 */
package com.galrifen.jbl.feature.lighting.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.galrifen.jbl.core.data.datasource.model.product.Lighting
import com.galrifen.jbl.core.model.data.LightingEffect
import com.galrifen.jbl.core.model.data.LightingFrame
import com.galrifen.jbl.core.model.data.LightingKeyFrames
import com.galrifen.jbl.feature.lighting.data.CurrentLightingData
import com.galrifen.jbl.feature.lighting.data.LightingInfo
import com.galrifen.jbl.feature.lighting.viewmodel.LightingViewModel

internal object LightingScreenPreviews {
    /**
     * Emits no composables.
     */
    val emptyContent: @Composable () -> Unit = {
    }

    val previewContent: @Composable () -> Unit = {
        val lighting = Lighting(
            id = "id",
            order = 0,
            name = "DYSTOPIA",
            leftFrames = LightingKeyFrames(
                keyFrameTimeMS = 10,
                frames = listOf(
                    LightingFrame(0xFF0000FF.toInt(), LightingEffect.Breathing, 0)
                )
            ),
            rightFrames = LightingKeyFrames(
                keyFrameTimeMS = 10,
                frames = listOf(
                    LightingFrame(0xFF00FF00.toInt(), LightingEffect.Breathing, 0)
                )
            ),
            bothFrames = LightingKeyFrames(
                keyFrameTimeMS = 10,
                frames = listOf(
                    LightingFrame(0xFFFF0000.toInt(), LightingEffect.Breathing, 0)
                )
            )
        )
        LightingContent(
            state = LightingViewModel.UiState.Success(
                address = "00:00:00:00:00:00",
                isOn = true,
                currentLighting = CurrentLightingData.Preset(lighting),
                setting = false,
                lightingList = listOf(
                    LightingInfo.Preset(selected = true, lighting = lighting)
                )
            ),
            onToggle = remember { { _: Boolean -> } },
            onBackClick = remember { { } },
            onInfoClick = remember { {} },
        )
    }
}
