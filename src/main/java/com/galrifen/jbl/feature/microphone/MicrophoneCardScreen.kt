/*
 * Shows a Compose dashboard card for microphone settings. MicrophoneCardScreen collects the view
 * model's uiState in a lifecycle-aware way, logs each new state, and hands it to the stateless
 * MicrophoneCardContent. It passes setEnable as the switch callback. The content draws a titled
 * card and shows the on/off switch only when availability is supported. It adds mic gain, side
 * tone and noise suppression sections according to their support flags.
 */
package com.galrifen.jbl.feature.microphone

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.core.ui.component.DashboardTitleCard
import com.galrifen.jbl.feature.micgain.MicGainInMicrophoneCardScreen
import com.galrifen.jbl.feature.micgain.R
import com.galrifen.jbl.feature.noisesuppression.NoiseSuppressionInMicrophoneCardScreen
import com.galrifen.jbl.feature.sidetone.SideToneInMicrophoneCardScreen

import timber.log.Timber

@Composable
fun MicrophoneCardScreen(
    microphoneCardViewModel: MicrophoneCardViewModel,
    modifier: Modifier,
) {
    // Collection pauses while the lifecycle is below STARTED, so no state updates are drawn while
    // the screen is in the background.
    val state by microphoneCardViewModel.uiState.collectAsStateWithLifecycle()
    // The effect is keyed on state, so it relaunches and logs only when a state that differs from
    // the last one is collected.
    LaunchedEffect(state) { logger.d("state=$state") }
    MicrophoneCardContent(
        modifier = modifier,
        state = state,
        onMicrophoneStatusChange = microphoneCardViewModel::setEnable,
    )
}

@Composable
fun MicrophoneCardContent(
    modifier: Modifier = Modifier,
    state: MicrophoneCardViewModel.UiState,
    onMicrophoneStatusChange: (Boolean) -> Unit,
) {
    // The card's enabled flag comes from state.enable, which is separate from isMicrophoneEnable
    // that drives the switch.
    DashboardCard(
        modifier = modifier,
        enabled = state.enable,
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            DashboardTitleCard(
                title = stringResource(R.string.microphone),
            ) {
                // Without availability support, the title renders with no switch at all.
                if (state.isMicrophoneAvailabilitySupported) {
                    val microphoneEnable = state.isMicrophoneEnable
                    // The switch is controlled: checked changes only after the view model emits a
                    // new state in response to the callback.
                    QuantumSwitch(
                        checked = microphoneEnable,
                        onCheckedChange = { onMicrophoneStatusChange(it) },
                    )
                }
            }
            // Each section is independent, so if all three flags are false, only the title row
            // remains.
            if (state.isMicGainFeatureSupported) {
                MicGainInMicrophoneCardScreen(
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            if (state.isSideToneSupported) {
                SideToneInMicrophoneCardScreen(
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            if (state.isNoiseSuppressionSupported) {
                NoiseSuppressionInMicrophoneCardScreen(
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

@ThemePreviews
@Composable
private fun MicrophoneCardContentPreview() {
    QuantumTheme {
        // Fields not set here keep their UiState defaults.
        MicrophoneCardContent(
            state = MicrophoneCardViewModel.UiState(
                isMicGainFeatureSupported = true,
                isSideToneSupported = true,
                isNoiseSuppressionSupported = true,
            ),
            onMicrophoneStatusChange = {},
        )
    }
}

private val logger: Timber.Tree
    /**
     * The getter runs on every access, so each log call gets a freshly tagged tree.
     */
    inline get() = Timber.tag("MicrophoneCardScreen")
