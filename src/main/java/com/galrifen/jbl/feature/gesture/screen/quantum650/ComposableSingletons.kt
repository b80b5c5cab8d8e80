package com.galrifen.jbl.feature.gesture.screen.quantum650

import androidx.compose.runtime.Composable
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.feature.gesture.viewmodel.Quantum650GestureViewModel

/**
 * Quantum650 手势屏幕的可组合单例 lambda
 */
internal object `ComposableSingletons$Quantum650GestureScreenKt` {
    /**
     * Fixed Success state with mid 0, default gesture info and no setting in progress. The callbacks
     * are no-ops, so back clicks and gesture selections from the content go nowhere.
     */
    internal val quantum650GesturePreview: @Composable () -> Unit =
        @Composable {
            Quantum650GestureContent(
                state =
                    Quantum650GestureViewModel.UiState.Success(
                        productName = "JBL Quantum650",
                        mid = 0,
                        gestureStatusInfo = GestureStatusInfo(),
                        setting = false,
                    ),
                onBackClick = { },
                onGestureSelected = { _, _ -> },
            )
        }

    /**
     * Empty body: draws nothing when invoked.
     */
    internal val emptyContent: @Composable () -> Unit =
        @Composable {
        }
}
