/*
 * Renders a dashboard card that shows a VoiceAwareInfo level as a label and lets the user change
 * it with a segment slider. The screen composable collects the view model's UI state with
 * lifecycle awareness, and turns slider codes back into a Level before calling setLevel. The
 * content composable keeps a local copy of the level so the slider and label react at once. It
 * copies the state's level back only while the state reports no setting in progress. The whole
 * column is wrapped in Mask, driven by state.muted.
 */
package com.galrifen.jbl.feature.microphone

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo
import com.galrifen.jbl.core.designsystem.component.QuantumSegmentSlider
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import timber.log.Timber

/**
 * A getter rather than a stored value, so Timber.tag is applied again on each access and tags the
 * log call that follows it.
 */
private val logger get() = Timber.tag("MicrophoneSuperCardForMicPhoneContanerCardScreen")

@Composable
fun MicrophoneSuperCardForMicPhoneContainerCardScreen(
    model: MicrophoneSuperCardViewModel = hiltViewModel(),
    modifier: Modifier = Modifier
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    // SideEffect runs after every successful recomposition, so the state is logged each time this
    // composable recomposes.
    SideEffect {
        logger.d("state=$state")
    }

    // A code with no matching Level entry throws IllegalStateException through error() and never
    // reaches setLevel.
    MicrophoneSuperCardForMicPhoneContainerCardContent(
        modifier = modifier,
        state = state,
        onLevelChange = { code ->
            val level = VoiceAwareInfo.Level.entries.find { code == it.code }
                ?: error("Unexpected level: $code")
            model.setLevel(level)
        }
    )
}

@Composable
private fun MicrophoneSuperCardForMicPhoneContainerCardContent(
    modifier: Modifier,
    state: MicrophoneSuperCardViewModel.UiState,
    onLevelChange: (code: Int) -> Unit
) {
    DashboardCard(
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = QuantumTheme.colorScheme.bg3,
            contentColor = QuantumTheme.colorScheme.fgWh,
        )
    ) {
        Mask(mask = state.muted) {

            Column(
                modifier = Modifier.padding(16.dp)
            ) {

                // remember has no keys, so state.level is read only on first composition. Later
                // values arrive solely through the LaunchedEffect below.
                var currentLevel by remember {
                    mutableStateOf(state.level)
                }

                // Take over the level from the state while no setting is in progress
                LaunchedEffect(state.setting, state.level) {
                    // While setting is true, the user's pick is kept. For example, after the
                    // slider moves from Low to High, a state still holding Low with setting=true
                    // leaves High shown. When setting turns false, the state's level replaces it.
                    if (!state.setting) {
                        currentLevel = state.level
                    }
                }

                Row {
                    Text(
                        text = stringResource(R.string.side_tone_2),
                        color = QuantumTheme.colorScheme.fg1,
                        style = QuantumTheme.typography.body3Light
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = stringResource(
                            when (currentLevel) {
                                VoiceAwareInfo.Level.Off -> R.string.off_2
                                VoiceAwareInfo.Level.Low -> R.string.low
                                VoiceAwareInfo.Level.Mid -> R.string.mid
                                VoiceAwareInfo.Level.High -> R.string.high
                                else -> R.string.off_2
                            }
                        ),
                        style = QuantumTheme.typography.body3Light
                    )
                }
                // The slider is hidden while no level is known. Its range ends at High's code.
                currentLevel?.let {
                    // The local level is updated before the callback, so the label follows the
                    // slider immediately. A value matching no entry makes the !! throw
                    // NullPointerException.
                    QuantumSegmentSlider(
                        modifier = Modifier.fillMaxWidth(),
                        level = it.code,
                        maxLevel = VoiceAwareInfo.Level.High.code,
                        onLevelChange = { value ->
                            val level = VoiceAwareInfo.Level.entries.find { it.code == value }!!
                            currentLevel = level
                            onLevelChange(value)
                        }
                    )
                }
            }
        }
    }
}

@ThemePreviews
@Composable
private fun MicrophoneSuperCardForMicPhoneContanerCardContentPreview() {
    QuantumTheme {
        // Only muted is set and every other field keeps its default, so the preview shows the
        // masked card.
        MicrophoneSuperCardForMicPhoneContainerCardContent(
            modifier = Modifier,
            state = MicrophoneSuperCardViewModel.UiState(
                muted = true,
            ),
            onLevelChange = {},
        )
    }
}
