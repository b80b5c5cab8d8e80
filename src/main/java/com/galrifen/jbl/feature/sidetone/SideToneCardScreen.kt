/*
 * Shows a dashboard card with a segmented slider for the device's side-tone level, driven by the
 * view model's UI state. The screen collects that state with lifecycle awareness and turns slider
 * integers back into Level entries before calling setLevel. The content keeps its own selection,
 * which moves at once on user input and is copied from the reported level whenever no set is in
 * progress. The whole card is disabled while the state reports muted.
 */
package com.galrifen.jbl.feature.sidetone

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo.Level
import com.galrifen.jbl.core.designsystem.component.QuantumSegmentSlider
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.feature.sidetone.SideToneCardViewModel.UiState

import timber.log.Timber

/**
 * A getter rather than a stored value, so Timber.tag runs on each access; a Timber tag applies
 * only to the next log call.
 */
private val logger: Timber.Tree
    get() = Timber.tag("SideToneCardScreen")

@Composable
fun SideToneCardScreen(
    model: SideToneCardViewModel = hiltViewModel(),
    modifier: Modifier = Modifier,
) {
    val state by model.uiState.collectAsStateWithLifecycle()

    // SideEffect runs after every successful recomposition, so each state that reaches the screen
    // is logged once it is applied.
    SideEffect { logger.d("state=$state") }

    // The slider reports Level codes, and a code that matches no entry throws
    // IllegalStateException instead of reaching setLevel.
    SideToneCardContent(
        modifier = modifier,
        state = state,
        onLevelChange = { value ->
            val level = Level.entries.find { it.code == value }
                ?: error("Unexpected level: $value")
            model.setLevel(level)
        }
    )
}

@Composable
private fun SideToneCardContent(
    modifier: Modifier,
    state: UiState,
    onLevelChange: (Int) -> Unit,
) {
    DashboardCard(
        modifier = modifier,
        enabled = !state.muted
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // Local selection so the slider reacts immediately; resynced when the device reports a level.
            var selectedLevel by remember { mutableStateOf(state.level) }
            // Keyed on both values so a device report re-syncs the slider. While setting is true
            // nothing is copied, so the local pick is not overwritten before the device reports a
            // level.
            LaunchedEffect(state.setting, state.level) {
                // Comparing with true means a null setting counts as not setting, so the reported
                // level is still copied.
                if (state.setting == true) return@LaunchedEffect

                if (state.level != selectedLevel) {
                    selectedLevel = state.level
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = stringResource(R.string.sidetone), style = QuantumTheme.typography.heading3)
            }
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // On input the local selection is set before the outer callback runs, so the label
                // changes without waiting for the device; the !! lookup throws on an unknown code
                // first.
                QuantumSegmentSlider(
                    modifier = Modifier.weight(1f),
                    level = selectedLevel.code,
                    maxLevel = Level.High.code,
                    onLevelChange = { value ->
                        selectedLevel = Level.entries.find { it.code == value }!!
                        onLevelChange(value)
                    }
                )
                Text(
                    text = stringResource(
                        when (selectedLevel) {
                            Level.Off -> R.string.off
                            Level.Low -> R.string.low
                            Level.Mid -> R.string.mid
                            Level.High -> R.string.high
                        }
                    ), color = QuantumTheme.colorScheme.fgWh, style = QuantumTheme.typography.body3
                )
            }
        }
    }
}

@ThemePreviews
@Composable
private fun SideToneCardContentPreview() {
    QuantumTheme {
    }
}
