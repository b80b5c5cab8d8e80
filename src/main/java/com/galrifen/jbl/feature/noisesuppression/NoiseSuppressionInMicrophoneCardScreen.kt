/*
 * Shows a dashboard card where the user picks a microphone noise-suppression level on a four-step
 * segment slider, with an info dialog beside the title. The public composable collects the view
 * model's UI state and passes it, with the view model's setter, to a private content composable.
 * The content keeps a local copy of the level so the label and slider follow the user's drag at
 * once. That copy is refreshed from the state only while state.setting is false. Slider positions
 * 0 to 3 map to Off, Low, Mid and High, and back again.
 */
package com.galrifen.jbl.feature.noisesuppression

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumSegmentSlider
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.Info
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.core.ui.feature.CardInfoDialog
import com.galrifen.jbl.feature.noisesuppression.NoiseSuppressionInMicrophoneCardViewModel.Level
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, so Timber.tag is called again for each log call and tags
 * only the call that follows it.
 */
private val logger: Timber.Tree
    get() = Timber.tag("NoiseSuppressionInMicrophoneCardScreen")

@Composable
fun NoiseSuppressionInMicrophoneCardScreen(
    model: NoiseSuppressionInMicrophoneCardViewModel = koinViewModel<NoiseSuppressionInMicrophoneCardViewModel>(),
    modifier: Modifier,
) {
    // Collects only while the lifecycle is at least STARTED, and each new state triggers
    // recomposition.
    val state by model.uiState.collectAsStateWithLifecycle()

    // Runs after every successful recomposition, so the current state is logged each time this
    // composable recomposes.
    SideEffect {
        logger.d("state=$state")
    }
    NoiseSuppressionInMicrophoneCardContent(
        modifier = modifier,
        state = state,
        onNoiseSuppressionChange = model::setNoiseSuppression
    )
}

@Composable
private fun NoiseSuppressionInMicrophoneCardContent(
    modifier: Modifier,
    state: NoiseSuppressionInMicrophoneCardViewModel.UiState,
    onNoiseSuppressionChange: (Level) -> Unit,
) {
    // Uses remember rather than rememberSaveable, so the dialog flag resets after a configuration
    // change.
    var showInfo by remember { mutableStateOf(false) }
    DashboardCard(
        modifier = modifier,
        enabled = state.enabled,
        colors = CardDefaults.cardColors(
            containerColor = QuantumTheme.colorScheme.bg3,
            contentColor = QuantumTheme.colorScheme.fgWh,
        ),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // Takes state.level only on first composition; later syncing is done by the effect
            // below.
            var noiseSuppressionLevelIntState by remember { mutableStateOf(state.level) }
            // Restarts whenever setting or level changes. For example, if the user drags to Mid
            // while state.level is still Low and setting is true, the label keeps showing Mid;
            // once setting turns false, the local value takes state.level.
            LaunchedEffect(state.setting, state.level) {
                if (!state.setting) {
                    noiseSuppressionLevelIntState = state.level
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.noise_cancelling_3),
                    color = QuantumTheme.colorScheme.fg1,
                    style = QuantumTheme.typography.body3Light,
                )
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    imageVector = QuantumIcons.Info,
                    contentDescription = null,
                    modifier = Modifier.clickable {
                        showInfo = true
                    },
                    tint = QuantumTheme.colorScheme.fg3
                )
                // The weighted spacer takes the leftover row width, pushing the level label to the
                // end.
                Spacer(modifier = Modifier.weight(1f))
                // The else branch covers Off and any other Level entry.
                Text(
                    text = when (noiseSuppressionLevelIntState) {
                        NoiseSuppressionInMicrophoneCardViewModel.Level.Low -> stringResource(R.string.low)
                        NoiseSuppressionInMicrophoneCardViewModel.Level.Mid -> stringResource(R.string.mid)
                        NoiseSuppressionInMicrophoneCardViewModel.Level.High -> stringResource(R.string.high)
                        else -> stringResource(R.string.off_2)
                    },
                    color = QuantumTheme.colorScheme.fg1,
                    style = QuantumTheme.typography.body3Light,
                )
            }
            Spacer(modifier = Modifier.height(8.dp))

            // Any level outside these four gives -1, which hides the slider entirely through the
            // check below.
            val index = when (noiseSuppressionLevelIntState) {
                NoiseSuppressionInMicrophoneCardViewModel.Level.Off -> 0
                NoiseSuppressionInMicrophoneCardViewModel.Level.Low -> 1
                NoiseSuppressionInMicrophoneCardViewModel.Level.Mid -> 2
                NoiseSuppressionInMicrophoneCardViewModel.Level.High -> 3
                else -> -1
            }
            Mask(mask = false) {
                Column {
                    if (index >= 0) {
                        QuantumSegmentSlider(
                            modifier = Modifier.fillMaxWidth(),
                            level = index,
                            maxLevel = NoiseSuppressionInMicrophoneCardViewModel.Level.entries.size - 1,
                        ) {
                            logger.d("newLevel=$it")
                            // Turns the slider position back into a Level; any other position
                            // throws IllegalStateException through error.
                            val newLevel = when (it) {
                                0 -> NoiseSuppressionInMicrophoneCardViewModel.Level.Off
                                1 -> NoiseSuppressionInMicrophoneCardViewModel.Level.Low
                                2 -> NoiseSuppressionInMicrophoneCardViewModel.Level.Mid
                                3 -> NoiseSuppressionInMicrophoneCardViewModel.Level.High
                                else -> error("Unexpected level: $it")
                            }
                            // Updates the local copy before notifying the view model, so the label
                            // changes without waiting for new state.
                            noiseSuppressionLevelIntState = newLevel
                            onNoiseSuppressionChange(newLevel)
                        }
                    }
                }
            }
        }
    }

    // The dialog is drawn outside the card, and dismissing it clears the flag.
    if (showInfo) {
        CardInfoDialog(
            title = stringResource(R.string.environmental_noise_cancelling),
            message = stringResource(R.string.set_your_desired_enc),
            onDismissRequest = { showInfo = false },
        )
    }
}

@ThemePreviews
@Composable
private fun NoiseSuppressionInMicrophoneCardViewModelContentPreview() {
    // Only the theme is applied, with empty content, so this preview draws no card.
    QuantumTheme { }
}
