/*
 * Picks which gesture-settings screen to show for the connected product. GestureScreen collects
 * the view model's UI state and passes it to GestureContent. GestureContent shows an empty
 * scaffold while loading. Once the state is Success, it picks a product-specific screen from the
 * product's name or series. All the product screens receive onBackClick, but only the TWS screen
 * also gets the voice-assistant callback.
 */
package com.galrifen.jbl.feature.gesture.screen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.data.api.product.isQuantum650Series
import com.galrifen.jbl.core.data.api.product.isQuantum910Series
import com.galrifen.jbl.core.data.api.product.isQuantum360Series
import com.galrifen.jbl.core.data.api.product.isQuantum950Series
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.feature.gesture.screen.quantum360.Quantum360GestureScreen
import com.galrifen.jbl.feature.gesture.screen.quantum650.Quantum650GestureScreen
import com.galrifen.jbl.feature.gesture.screen.quantum910.Quantum910GestureScreen
import com.galrifen.jbl.feature.gesture.screen.quantum950.Quantum950GestureScreen
import com.galrifen.jbl.feature.gesture.screen.quantumtws.QuantumTwsGestureScreen
import com.galrifen.jbl.feature.gesture.screen.quantumtwsair.QuantumTwsAirGestureScreen
import com.galrifen.jbl.feature.gesture.viewmodel.GestureViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun GestureScreen(
    gestureViewModel: GestureViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    gestureToVoiceAssistant: (platform: String, screenSideLeft: Boolean, qualcomm: Boolean) -> Unit,
) {
    // The collection is lifecycle-aware: it pauses while the lifecycle is below STARTED, and each
    // new value triggers recomposition.
    val uiState by gestureViewModel.uiState.collectAsStateWithLifecycle()
    GestureContent(uiState, onBackClick, gestureToVoiceAssistant)
}

@Composable
private fun GestureContent(
    state: GestureViewModel.UiState,
    onBackClick: () -> Unit,
    gestureToVoiceAssistant: (platform: String, screenSideLeft: Boolean, qualcomm: Boolean) -> Unit,
) {
    when (state) {
        GestureViewModel.UiState.Loading -> {
            // While loading, this draws a full-size scaffold with empty slots and an empty body,
            // so the screen has a frame before the product is known.
            QuantumScaffold(
                Modifier.fillMaxSize(),
                {},
                snackbarHost = {},
            ) {}
        }

        is GestureViewModel.UiState.Success -> {
            val product = state.product
            // Branches are tried top to bottom and the first match wins, so the exact-name checks
            // run before the series predicates. A product that matches no branch reaches the else
            // branch, which throws IllegalStateException during composition.
            when {
                // This is exact, case-sensitive string equality, so "JBL Quantum TWS Air" does not
                // match here and falls to the next branch.
                product.name == "JBL Quantum TWS" -> {
                    QuantumTwsGestureScreen(
                        onBackClick = onBackClick,
                        gestureToVoiceAssistant = gestureToVoiceAssistant,
                    )
                }

                product.name == "JBL Quantum TWS Air" -> {
                    QuantumTwsAirGestureScreen(onBackClick = onBackClick)
                }

                product.isQuantum360Series() -> {
                    Quantum360GestureScreen(
                        onBackClick = onBackClick,
                    )
                }

                product.isQuantum910Series() -> {
                    Quantum910GestureScreen(
                        onBackClick = onBackClick,
                    )
                }

                product.isQuantum650Series() -> {
                    Quantum650GestureScreen(onBackClick = onBackClick)
                }

                product.isQuantum950Series() -> {
                    Quantum950GestureScreen(onBackClick = onBackClick)
                }

                else -> error("Unsupported for ${product.name} now")
            }
        }
    }
}
