/*
 * Shows a bottom sheet asking whether to stop a running update. "Continue" calls onDismissRequest
 * right away. "Exit" sets the local isCancelling flag, calls onCancelClick, and swaps its label
 * for a spinning icon. Five seconds later it calls onCancelTimeout. Nothing in this code sets the
 * flag back to false. While it is set, both buttons are disabled, and the sheet's dismiss request
 * and system back do nothing.
 */
package com.galrifen.jbl.feature.ota.screen.subscreen

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumOutlinedButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.Loading
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetDialog
import com.galrifen.jbl.feature.ota.R
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

/**
 * A remote ota cancel dialog.
 */
@Composable
internal fun HeadphoneOtaCancelDialog(
    onDismissRequest: () -> Unit,
    onCancelClick: () -> Unit,
    onCancelTimeout: () -> Unit,
) {
    // The effect below is not restarted when the caller passes a new lambda. Reading the value
    // through this holder means the latest onCancelTimeout is the one called after the delay.
    val currentOnCancelTimeout = rememberUpdatedState(onCancelTimeout)
    var isCancelling by remember { mutableStateOf(false) }
    // This effect is keyed on the flag. On the first composition the flag is false and nothing
    // happens. When it flips to true, the effect restarts and starts the wait. If the dialog
    // leaves composition during the wait, the coroutine is cancelled and onCancelTimeout is never
    // called.
    LaunchedEffect(isCancelling) {
        if (isCancelling) {
            // Nothing here checks whether the cancellation has finished. The timeout callback
            // fires after five seconds either way.
            delay(5.seconds)
            currentOnCancelTimeout.value.invoke()
        }
    }
    // The sheet's dismiss request and the system back handler share this one lambda, so both are
    // ignored while cancelling.
    val onBackRequest = {
        // If we're in the process of cancelling, back should
        // deliberately have no effect.
        // Otherwise, forward the sheet back to the caller.
        if (!isCancelling) {
            onDismissRequest.invoke()
        }
    }
    QuantumBottomSheetDialog(
        onDismissRequest = onBackRequest,
        title = stringResource(R.string.exit_update),
    ) {
        // Route system back through the same guard as the sheet
        BackHandler(onBack = onBackRequest)
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.the_update_will_be),
                    style = QuantumTheme.typography.body2Light,
                )
            }
            Spacer(Modifier.height(32.dp))
            // This button calls onDismissRequest directly rather than going through onBackRequest.
            // Disabling it while cancelling gives it the same guard.
            QuantumButton(
                modifier = Modifier.padding(horizontal = 52.dp).fillMaxWidth().height(48.dp),
                onClick = onDismissRequest,
                enabled = !isCancelling,
            ) {
                Text(text = stringResource(R.string.continue_upgrade))
            }
            Spacer(Modifier.height(16.dp))
            QuantumOutlinedButton(
                modifier = Modifier.padding(horizontal = 52.dp).fillMaxWidth().height(48.dp),
                enabled = !isCancelling,
                onClick = {
                    // Avoid double cancellation.
                    if (!isCancelling) {
                        // The flag is set before the callback runs, so the next recomposition
                        // disables both buttons. The check above also drops a second tap that
                        // arrives before that recomposition happens.
                        isCancelling = true
                        onCancelClick.invoke()
                    }
                },
            ) {
                // The transition is created inside this branch, so it only exists and animates
                // while cancelling.
                if (isCancelling) {
                    val infiniteTransition = rememberInfiniteTransition(label = "infinite-transition")
                    // The angle runs linearly from 0 to 360 over 1000 ms and repeats, giving one
                    // full turn per second.
                    val angle by infiniteTransition.animateFloat(
                        initialValue = 0f,
                        targetValue = 360f,
                        animationSpec = infiniteRepeatable(
                            animation = tween(1000, easing = LinearEasing)
                        ),
                        label = "rotation-z"
                    )
                    // The angle is read inside the graphicsLayer block. Each frame then updates
                    // only the layer's rotation, without recomposing the icon.
                    Icon(
                        imageVector = QuantumIcons.Loading,
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp)
                            .graphicsLayer { rotationZ = angle },
                    )
                } else {
                    Text(text = stringResource(R.string.exit))
                }
            }
            Spacer(Modifier.height(32.dp))
        }
    }
}

@ThemePreviews
@Composable
private fun HeadphoneOtaCancelDialogPreview() {
    QuantumTheme {
        // The callbacks are no-ops. Tapping Exit in the preview shows the spinner, and the timeout
        // then has no visible effect.
        HeadphoneOtaCancelDialog({}, {}, {})
    }
}
