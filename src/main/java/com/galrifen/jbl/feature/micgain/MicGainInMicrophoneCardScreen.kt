/*
 * Shows a dashboard card for microphone gain: the screen collects the view model's UI state with
 * lifecycle awareness and passes it, with the view model's setGainLevel, to a stateless content
 * composable. The content keeps a local percentage that the slider edits freely and reports to the
 * callback only when a drag finishes, so the view model gets one value per gesture. Incoming
 * levels overwrite the local value only while the state's setting flag is false. A mic level meter
 * fed by the state's volume sits below the slider.
 */
package com.galrifen.jbl.feature.micgain

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber
import com.galrifen.jbl.core.designsystem.component.QuantumSlider
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.core.ui.component.MicLevelViewWrap

@Composable
fun MicGainInMicrophoneCardScreen(
    model: MicGainInMicrophoneCardViewModel = koinViewModel(), modifier: Modifier
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    // SideEffect runs after every successful recomposition, so each state that reaches the screen
    // is logged once per composition.
    SideEffect { getLogger().d("state=$state") }
    MicGainInMicrophoneCardContent(modifier, state, model::setGainLevel)
}

@Composable
internal fun MicGainInMicrophoneCardContent(
    modifier: Modifier,
    state: MicGainInMicrophoneCardViewModel.UiState,
    onLevelChange: (value: Int) -> Unit
) {
    DashboardCard(
        modifier = modifier,
        enabled = state.enabled,
        colors = CardDefaults.cardColors(
            containerColor = QuantumTheme.colorScheme.bg3,
            contentColor = QuantumTheme.colorScheme.fgWh,
        )
    ) {
        Column(
            modifier = modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Requires state.level to be non-null on first composition, since !! throws otherwise;
            // remember keeps the value across recompositions so an in-progress drag is not reset
            // by new states.
            val level = remember { mutableIntStateOf(state.level!!) }
            // Relaunches whenever setting or level changes; for example, a pushed level of 60
            // replaces a locally dragged 45 only if setting is false at that moment.
            LaunchedEffect(state.setting, state.level) {
                if (!state.setting) level.intValue = state.level!!
            }
            Row(
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.mic_gain_2),
                    color = QuantumTheme.colorScheme.fg1,
                    style = QuantumTheme.typography.body3Light
                )
                // The weighted spacer takes the free width, pushing the percentage text to the
                // row's end.
                Spacer(Modifier.weight(1f))
                Text(
                    text = "${level.intValue}%",
                    color = QuantumTheme.colorScheme.fg1,
                    style = QuantumTheme.typography.body3Light
                )
            }
            Spacer(Modifier.size(10.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    // The slider works in fractions, so level 60 becomes 0.6, and a drag to 0.427
                    // becomes 42 because toInt truncates.
                    QuantumSlider(level.intValue / 100f,
                        { level.intValue = (it * 100f).toInt() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Center),
                        onValueChangeFinished = { onLevelChange(level.intValue) })
                }
            }
            Spacer(Modifier.size(10.dp))
            // The meter reads volume straight from state, independent of the local gain value.
            MicLevelViewWrap(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(18.dp),
                micLevel = state.volume,
            )
        }
    }
}

@ThemePreviews
@Composable
private fun MicGainCardForMicPhoneContanerCardContentPreview() {
    QuantumTheme {
        Surface(color = QuantumTheme.colorScheme.bg1) {
            // Fixed sample state: the card renders 60% with the meter at volume 30, and slider
            // changes go nowhere.
            MicGainInMicrophoneCardContent(
                modifier = Modifier.padding(horizontal = 8.dp),
                state = MicGainInMicrophoneCardViewModel.UiState(
                    setting = false, enabled = true, level = 60, volume = 30
                ),
                onLevelChange = {},
            )
        }
    }
}


/**
 * Every log line from this screen carries this tag.
 */
private fun getLogger(): Timber.Tree = Timber.tag("MicGainInMicrophoneCardScreen")
