/*
 * Shows a dashboard card with a segmented slider for the side-tone level and forwards the user's
 * choice to the view model. The screen collects the view model's UI state with lifecycle
 * awareness, logs each new state, and turns the slider's integer codes into VoiceAwareInfo.Level
 * values before calling setLevel. The content keeps its own copy of the level so the slider moves
 * at once on a drag. That copy takes the state's level only while state.setting is false.
 */
package com.galrifen.jbl.feature.sidetone

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo
import com.galrifen.jbl.core.designsystem.component.QuantumSegmentSlider
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber

private inline val logger get() = Timber.tag("SideToneInMicrophoneCardScreen")

@Composable
fun SideToneInMicrophoneCardScreen(
    model: SideToneInMicrophoneCardViewModel = koinViewModel(),
    modifier: Modifier,
) {
    val state by model.uiState.collectAsStateWithLifecycle()

    // Restarts whenever the collected state changes, so every distinct state is logged once.
    LaunchedEffect(state) {
        logger.d("state=$state")
    }
    // Keyed on the model so the same callback instance survives recompositions and only changes
    // when the view model does.
    val onLevelChange = remember(model) {
        fun (code: Int) {
            // A code that matches no Level entry throws IllegalStateException rather than sending
            // a guessed level.
            val level = VoiceAwareInfo.Level.entries.find { it.code == code } ?: error("Unexpected level: $code")
            model.setLevel(level)
        }
    }
    SideToneInMicrophoneCardContent(
        modifier = modifier,
        state = state,
        onLevelChange = onLevelChange,
    )
}

@Composable
private fun SideToneInMicrophoneCardContent(
    modifier: Modifier,
    state: SideToneInMicrophoneCardViewModel.UiState,
    onLevelChange: (Int) -> Unit,
) {
    DashboardCard(
        modifier = modifier,
        enabled = state.enable,
        colors = CardDefaults.cardColors(
            containerColor = QuantumTheme.colorScheme.bg3,
            contentColor = QuantumTheme.colorScheme.fgWh,
        ),
    ) {
        Column(
            Modifier
                .padding(16.dp)
        ) {
            // Unkeyed remember reads state.currentLevel only on first composition; later values
            // arrive through the effect below.
            var currentLevel by remember { mutableStateOf(state.currentLevel) }

            // While state.setting is true, incoming levels are ignored, so the value the user just
            // picked is not overwritten.
            LaunchedEffect(state.setting, state.currentLevel) {
                if (!state.setting) {
                    currentLevel = state.currentLevel
                }
            }
            Row {
                Text(
                    text = stringResource(R.string.side_tone_2),
                    color = QuantumTheme.colorScheme.fg1,
                    style = QuantumTheme.typography.body3Light,
                )

                Spacer(
                    modifier = Modifier
                        .weight(1f),
                )

                Text(
                    text = stringResource(currentLevel.textResId()),
                    style = QuantumTheme.typography.body3Light,
                )
            }

            // currentLevel is a delegated var, so Kotlin cannot smart-cast it after this check;
            // hence the !! below.
            if (currentLevel != null) {
                val onChange = remember(onLevelChange) {
                    // Updates the local level before notifying the caller, so the slider and label
                    // show the new level without waiting for the state to change.
                    fun(code: Int) {
                        val newLevel = VoiceAwareInfo.Level.entries.find { it.code == code }
                        checkNotNull(newLevel)
                        currentLevel = newLevel
                        onLevelChange(code)
                    }
                }
                QuantumSegmentSlider(
                    Modifier
                        .fillMaxWidth(),
                    level = currentLevel!!.code,
                    maxLevel = VoiceAwareInfo.Level.High.code,
                    onLevelChange = onChange,
                )
            } else {
                val onChange = remember {
                    fun(code: Int) {}
                }
                // An invisible slider is still laid out, so the card keeps the same height before
                // a level is known.
                QuantumSegmentSlider(
                    Modifier
                        .fillMaxWidth()
                        .alpha(0f),
                    false,
                    level = VoiceAwareInfo.Level.High.code,
                    maxLevel = VoiceAwareInfo.Level.High.code,
                    onLevelChange = onChange,
                )
            }
        }
    }
}

@ThemePreviews
@Composable
private fun SideToneInMicrophoneCardContentPreview() {
    QuantumTheme {
    }
}
