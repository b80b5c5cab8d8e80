/*
 * Renders a dashboard card with a switch for the auto play/pause setting, backed by
 * AutoPlayPauseCardViewModel. The stateful screen composable collects the view model's uiState and
 * passes it, with setAutoPlayPauseEnable as the toggle callback, to a stateless content
 * composable. The content disables the switch while loading and opens an info dialog from the
 * title's info icon. This split lets the preview render the content without a view model.
 */
package com.galrifen.jbl.feature.autoplaypause

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.core.ui.component.DashboardTitleCard
import com.galrifen.jbl.core.ui.feature.CardInfoDialog
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, so the tag is applied again before every log call.
 */
private val Logger get() = Timber.tag("AutoPlayPauseCardScreen")

@Composable
fun AutoPlayPauseCardScreen(
    autoPlayPauseCardViewModel: AutoPlayPauseCardViewModel = koinViewModel(),
    modifier: Modifier
) {
    val state by autoPlayPauseCardViewModel.uiState.collectAsStateWithLifecycle()
    // SideEffect runs after each successful recomposition, so every state change that recomposes
    // gets logged.
    SideEffect { Logger.d("state=$state") }

    // The switch keeps no local checked state, so its value changes only when uiState reports a
    // new one.
    AutoPlayPauseCardContent(modifier, state, autoPlayPauseCardViewModel::setAutoPlayPauseEnable)
}

@Composable
internal fun AutoPlayPauseCardContent(
    modifier: Modifier,
    state: AutoPlayPauseCardViewModel.UiState,
    onCheckedChange: (Boolean) -> Unit
) {
    // Dialog visibility lives only in this composition and resets when the card leaves it.
    var showInfoDialog by remember { mutableStateOf(false) }

    DashboardCard(modifier) {
        Spacer(Modifier.height(16.dp))
        DashboardTitleCard(
            title = stringResource(R.string.auto_play_pause),
            modifier = Modifier.padding(horizontal = 16.dp),
            onInfoIconClick = { showInfoDialog = true }
        ) {
            QuantumSwitch(
                enabled = !state.loading,
                // While loading, the switch shows the inverse of the current value
                checked = if (state.loading) {
                    !state.autoPlayEnable
                } else {
                    state.autoPlayEnable
                },
                onCheckedChange = onCheckedChange
            )
        }
        Spacer(Modifier.height(16.dp))
    }

    if (showInfoDialog) {
        // Reads the raw value, not the inverted one the switch shows while loading.
        val isOn = state.autoPlayEnable
        val onOffString = if (isOn) R.string.on else R.string.off
        val description = if (isOn) R.string.sound_pauses_when_taking
        else R.string.sound_continues_whether_or

        CardInfoDialog(
            title = stringResource(R.string.auto_play_pause) + ": " + stringResource(onOffString),
            message = stringResource(description),
            onDismissRequest = { showInfoDialog = false }
        )
    }
}

@PreviewLightDark
@Composable
private fun AutoPlayPauseCardContentPreview() = QuantumTheme {
    AutoPlayPauseCardContent(
        modifier = Modifier,
        state = AutoPlayPauseCardViewModel.UiState(true, false),
        onCheckedChange = {}
    )
}
