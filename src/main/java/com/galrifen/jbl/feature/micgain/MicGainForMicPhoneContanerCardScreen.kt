/*
 * Shows a dashboard card for microphone gain: a label with the current percent, a slider that
 * edits it, and a live microphone level meter. The screen composable collects the view model's
 * UiState and hands it, with a setter reference, to a stateless content composable that the
 * preview also renders with fixed data. Inside the content, a local level follows the user's drag
 * and is sent to the model only when the drag ends. The meter reads state.volume directly.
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumSlider
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.core.ui.component.MicLevelViewWrap
import timber.log.Timber

/**
 * A getter rather than a stored value, so Timber.tag is called again before every log call; a
 * Timber tag applies only to the next log call.
 */
private val logger
    get() = Timber.tag("MicGainCardForMicPhoneContainerCardScreen")

@Composable
internal fun MicGainCardForMicPhoneContainerCardScreen(
    model: MicGainCardViewModel = hiltViewModel(),
    modifier: Modifier = Modifier,
) {
    // Collection pauses while the lifecycle is below STARTED. Reading state.value below makes this
    // composable recompose on each new UiState.
    val state = model.uiState.collectAsStateWithLifecycle()
    // Runs after every successful composition, so it logs once per recomposition rather than once
    // per emitted state.
    SideEffect {
        logger.d("MicGainCardForMicPhoneContanerCardScreen state=${state.value}")
    }

    // Keyed on the model, so the same function reference is reused across recompositions and the
    // content does not see a new callback each time. A different model instance produces a new
    // reference.
    val onLevelChange = remember(model) { model::setGainLevel }

    MicGainCardForMicPhoneContainerCardContent(
        modifier = modifier,
        state = state.value,
        onLevelChange = onLevelChange
    )
}

@Composable
internal fun MicGainCardForMicPhoneContainerCardContent(
    modifier: Modifier,
    state: MicGainCardViewModel.UiState,
    onLevelChange: (level: Int) -> Unit,
) {
    DashboardCard(
        modifier = modifier,
        enabled = state.enabled,
        colors = CardDefaults.cardColors(
            containerColor = QuantumTheme.colorScheme.bg3,
            contentColor = QuantumTheme.colorScheme.fgWh,
        ),
    ) {
        Column(
            modifier = modifier
                .padding(16.dp)
        ) {
            // Seeded from state.level only on first composition, because remember has no keys.
            // Later device values reach it only through the effect below.
            val levelState = remember { mutableIntStateOf(state.level) }

            // Keep the locally edited level in sync with the device state
            LaunchedEffect(state.setting, state.level) {
                // Keying on setting as well as level re-syncs the slider when the setting changes
                // but the level stays the same. Otherwise a stale local edit would remain.
                // While a setting is in progress the local edit is kept until the device answers.
                if (!state.setting) levelState.intValue = state.level
            }

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.mic_gain_2),
                    color = QuantumTheme.colorScheme.fg1,
                    style = QuantumTheme.typography.body3Light,
                )
                // Weight 1 takes all free width, pushing the percent text to the right edge of the
                // row.
                Spacer(modifier = Modifier.weight(1f))
                // Reads the local level, so the label moves live during a drag. For example, a
                // slider position of 0.72 shows 72% before the model has been told anything.
                Text(
                    text = "${levelState.intValue}%",
                    color = QuantumTheme.colorScheme.fg1,
                    style = QuantumTheme.typography.body3Light,
                )
            }
            Spacer(modifier = Modifier.size(10.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier.weight(1f),
                ) {
                    val sizeState = remember { mutableStateOf(IntSize.Zero) }
                    // The slider works on a 0..1 fraction while the level is a whole percent.
                    // Truncation means 0.457 shows as 45. Drags only update the local state; the
                    // model receives the level once, in onValueChangeFinished, so the device is not
                    // written on every move.
                    QuantumSlider(
                        value = levelState.intValue / 100.0f,
                        onValueChange = { levelState.intValue = (it * 100.0f).toInt() },
                        modifier = Modifier
                            .onSizeChanged { sizeState.value = it }
                            .fillMaxWidth()
                            .align(Alignment.Center),
                        onValueChangeFinished = { onLevelChange(levelState.intValue) }
                    )
                }
            }
            Spacer(modifier = Modifier.size(10.dp))
            // Unlike the gain label, the meter has no local copy, so it follows every new UiState,
            // including during a drag.
            MicLevelViewWrap(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(18.dp),
                micLevel = state.volume
            )
        }
    }
}

/**
 * Uses previewContent and a no-op callback, so releasing the slider in the preview changes only
 * the local label.
 */
@ThemePreviews
@Composable
private fun MicGainCardForMicPhoneContanerCardContentPreview() {
    QuantumTheme {
        MicGainCardForMicPhoneContainerCardContent(
            modifier = Modifier,
            state = previewContent,
            onLevelChange = {}
        )
    }
}
