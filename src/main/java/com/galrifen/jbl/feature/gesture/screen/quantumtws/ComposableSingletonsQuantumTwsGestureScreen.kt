/*
 * Holds a shared preview lambda that renders QuantumTwsGestureContent directly in its Success
 * state. It uses fixed placeholder values and callbacks that do nothing, so the layout can be
 * drawn without a running QuantumTwsGestureViewModel.
 */
@file:Suppress("ktlint:standard:property-naming")

package com.galrifen.jbl.feature.gesture.screen.quantumtws

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannelInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus
import com.galrifen.jbl.feature.gesture.model.TabLRType
import com.galrifen.jbl.feature.gesture.viewmodel.QuantumTwsGestureViewModel

object `ComposableSingletons$QuantumTwsGestureScreenKt` {
    /**
     * Like the other singletons, this instance captures nothing and is built once. The integer is
     * only its Compose group key.
     */
    internal val quantumTwsGesturePreview = composableLambdaInstance(
        -1913681757,
        false,
    ) @Composable {
        // Left is preselected, and every callback ignores its arguments, so interacting with the
        // preview changes nothing. The state is built from default-constructed AudioChannelInfo
        // and GestureStatusInfo, a batteryValue of -1, MultiAIStatus.Off, and every boolean flag
        // set to false.
        QuantumTwsGestureContent(
            navigateBack = {},
            uiState = QuantumTwsGestureViewModel.UiState.Success(
                multiAIStatus = MultiAIStatus.Off,
                isSWVersionLarger = false,
                audioChannelInfo = AudioChannelInfo(),
                batteryValue = -1,
                gestureStatus = GestureStatusInfo(),
                allowActions = false,
                isSpatialAudioOn = false,
                bleAddress = "",
                isBtSpatialAudioOn = false,
            ),
            selectedLRTab = TabLRType.Left,
            onLRTabChange = {},
            onGestureItemClick = { _, _, _ -> },
            onRestoreDefaults = { _, _, _ -> },
            onAutoPlayPauseChange = { _, _, _ -> },
            reportGestureList = {},
        )
    }
}
