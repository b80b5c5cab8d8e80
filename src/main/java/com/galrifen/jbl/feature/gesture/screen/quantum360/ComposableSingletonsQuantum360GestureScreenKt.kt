/*
 * Holds composable lambdas that are created once and reused: an empty slot, and a preview that
 * renders Quantum360GestureContent with a fixed Success state.
 */
package com.galrifen.jbl.feature.gesture.screen.quantum360

import androidx.compose.runtime.Composable
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.feature.gesture.viewmodel.Quantum360GestureViewModel

// Shared composable lambdas: an empty slot and the preview content.
internal object ComposableSingletonsQuantum360GestureScreenKt {

    internal val emptyContent: @Composable () -> Unit = {}

    /**
     * The preview passes a default GestureStatusInfo() and callbacks that ignore their arguments.
     */
    internal val quantum360GesturePreview: @Composable () -> Unit = {
        Quantum360GestureContent(
            Quantum360GestureViewModel.UiState.Success(
                "JBL Quantum360",
                0,
                GestureStatusInfo(),
                true,
            ),
            {},
            { _, _ -> },
        )
    }
}
