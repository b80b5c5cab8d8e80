package com.galrifen.jbl.core.designsystem.component

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import kotlinx.coroutines.delay

/**
 * Shows the host state's current snackbar, fading between messages, and dismisses each one once
 * its duration has passed.
 */
@Composable
fun QuantumSnackbarHost(
    hostState: QuantumSnackbarHostState,
    modifier: Modifier = Modifier,
    snackbar: @Composable (QuantumSnackbarData) -> Unit = { QuantumSnackbar(data = it) },
) {
    val currentSnackbarData = hostState.currentSnackbarData
    LaunchedEffect(currentSnackbarData) {
        if (currentSnackbarData != null) {
            delay(currentSnackbarData.visuals.duration.delayTime)
            currentSnackbarData.dismiss()
        }
    }
    Crossfade(targetState = currentSnackbarData, modifier = modifier, label = "QuantumSnackbarHost") { data ->
        Box {
            if (data != null) snackbar(data)
        }
    }
}

/**
 * Draws a host state's snackbar: its message, with no action.
 */
@Composable
fun QuantumSnackbar(data: QuantumSnackbarData, modifier: Modifier = Modifier) {
    QuantumSnackbar(
        snackbarData = object : SnackbarData {
            override val visuals = object : androidx.compose.material3.SnackbarVisuals {
                override val message: String = data.visuals.message
                override val actionLabel: String? = null
                override val withDismissAction: Boolean = false
                override val duration: SnackbarDuration = SnackbarDuration.Indefinite
            }

            override fun performAction() = data.dismiss()

            override fun dismiss() = data.dismiss()
        },
        modifier = modifier,
    )
}

/**
 * One snackbar that FadeInFadeOutState keeps while it fades, with the transition that draws it.
 */
internal class FadeInFadeOutAnimationItem<T>(
    val key: T,
    val transition: @Composable (content: @Composable () -> Unit) -> Unit,
)
