/*
 * Holds fixed composable lambdas that render Quantum910GestureContent with canned view-model
 * states, plus one lambda that draws nothing. Each preview passes no-op onEvent and onAction
 * callbacks, so clicks and gesture actions in the rendered content have no effect. The lambdas
 * share no state and can be invoked in any order.
 */
package com.galrifen.jbl.feature.gesture.screen.quantum910

import androidx.compose.runtime.Composable
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.feature.gesture.viewmodel.Quantum910GestureViewModel

/**
 * Quantum910 手势屏幕的可组合单例 lambda
 */
internal object `ComposableSingletons$Quantum910GestureScreenKt` {
    /**
     * Success state with a null battery level and four gesture entries, each pairing a gesture id
     * with an action id.
     */
    internal val successPreview: @Composable () -> Unit =
        @Composable {
            Quantum910GestureContent(
                state =
                    Quantum910GestureViewModel.UiState.Success(
                        deviceName = "JBL QUANTUM910",
                        batteryLevel = null,
                        gestureInfo =
                            GestureStatusInfo(
                                gestures =
                                    listOf(
                                        GestureInfo(gestureId = 0x37, actionId = 0xA9),
                                        GestureInfo(gestureId = 0x38, actionId = 0xAA),
                                        GestureInfo(gestureId = 0x39, actionId = 0xAB),
                                        GestureInfo(gestureId = 0x40, actionId = 0xAC),
                                    ),
                            ),
                    ),
                onEvent = { },
                onAction = { _, _ -> },
            )
        }

    /**
     * Uses the Loading state, which carries no device name or gesture data.
     */
    internal val loadingPreview: @Composable () -> Unit =
        @Composable {
            Quantum910GestureContent(
                state = Quantum910GestureViewModel.UiState.Loading,
                onEvent = { },
                onAction = { _, _ -> },
            )
        }

    /**
     * Composable body that emits no UI.
     */
    internal val emptyContent: @Composable () -> Unit =
        @Composable {
        }
}
