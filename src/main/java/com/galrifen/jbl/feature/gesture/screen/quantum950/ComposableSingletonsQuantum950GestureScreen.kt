/*
 * Holds static composable lambdas that render Quantum950GestureContent in fixed states for
 * previews, each passing callbacks that do nothing. Each lambda stands alone and shares no state
 * with the others. The success preview builds its gesture list from a map of Protocol5 gestures to
 * actions, then wraps that list in GestureStatusInfo inside a Success state.
 */
package com.galrifen.jbl.feature.gesture.screen.quantum950

import androidx.compose.runtime.Composable
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.feature.gesture.viewmodel.Quantum950GestureViewModel

/**
 * JBL Quantum 950 手势设置页面 Composable Singletons
 */
object ComposableSingletonsQuantum950GestureScreen {

    /**
     * Draws nothing, for any spot that needs a composable with no content.
     */
    @JvmStatic
    val emptyContent: @Composable () -> Unit = {
    }

    /**
     * Shows only the Loading branch of the content, with inert callbacks.
     */
    @JvmStatic
    val loadingPreview: @Composable () -> Unit = {
        Quantum950GestureContent(
            uiState = Quantum950GestureViewModel.UiState.Loading,
            onAddGesture = { /* No-op */ },
            onCallServiceToEditGesture = { _, _ -> /* No-op */ },
        )
    }

    /**
     * Each map pair becomes GestureInfo(gesture.code, action.id), so the list holds eight entries
     * in the map's insertion order, and both press-hold gestures carry Action.Empty; headsetImage
     * is null, so the preview renders without an image.
     */
    @JvmStatic
    val successPreview: @Composable () -> Unit = {
        val category = mapOf(
            GestureInfo.Protocol5.Gesture.Dial1 to GestureInfo.Protocol5.Action.GameChatBalance,
            GestureInfo.Protocol5.Gesture.Dial2 to GestureInfo.Protocol5.Action.Volume,
            GestureInfo.Protocol5.Gesture.Button1ShortPress to GestureInfo.Protocol5.Action.ANC,
            GestureInfo.Protocol5.Gesture.Button1DoublePress to GestureInfo.Protocol5.Action.TalkThru_OFF,
            GestureInfo.Protocol5.Gesture.Button1PressHold to GestureInfo.Protocol5.Action.Empty,
            GestureInfo.Protocol5.Gesture.Button2ShortPress to GestureInfo.Protocol5.Action.SpatialSound_HeadTracker_OFF,
            GestureInfo.Protocol5.Gesture.Button2DoublePress to GestureInfo.Protocol5.Action.Recenter,
            GestureInfo.Protocol5.Gesture.Button2PressHold to GestureInfo.Protocol5.Action.Empty,
        ).map { (gesture, action) ->
            GestureInfo(
                gesture.code,
                action.id
            )
        }
        val state = Quantum950GestureViewModel.UiState.Success(
            headsetName = "JBL Quantum950",
            headsetImage = null,
            gestureStatus = GestureStatusInfo(category),
        )

        Quantum950GestureContent(
            uiState = state,
            onAddGesture = { /* No-op */ },
            onCallServiceToEditGesture = { _, _ -> /* No-op */ },
        )
    }

}
