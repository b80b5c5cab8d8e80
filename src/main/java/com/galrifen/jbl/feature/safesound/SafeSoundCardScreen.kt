/*
 * Shows a dashboard card with a switch for the maximum volume limiter, driven by
 * SafeSoundCardViewModel. The screen collects the view model's UI state and hands it, along with
 * setSafeSound, to a stateless content composable that a preview can also call. The content keeps
 * its own copy of the switch value so a tap shows at once, and copies the view model's value back
 * only while no setting is in progress.
 */
package com.galrifen.jbl.feature.safesound

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, so Timber.tag is applied again before each log call, since
 * a Timber tag only holds for the next call.
 */
private val logger get() = Timber.tag("SafeSoundCardScreen")

@Composable
fun SafeSoundCardScreen(
    model: SafeSoundCardViewModel = koinViewModel(),
    modifier: Modifier,
    onShowSnackbar: suspend (text: String, actionText: String?) -> Boolean,
) {
    // Collection pauses while the lifecycle is below STARTED, so the card keeps its last state
    // until the screen is visible again.
    val state by model.uiState.collectAsStateWithLifecycle()
    // Runs after every successful recomposition, logging each state the card actually drew.
    SideEffect { logger.d("state=$state") }
    SafeSoundCardContent(modifier, state, onShowSnackbar, model::setSafeSound)
}

@Composable
internal fun SafeSoundCardContent(
    modifier: Modifier,
    state: SafeSoundCardViewModel.UiState,
    onShowSnackbar: suspend (text: String, actionText: String?) -> Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Resource id of a pending snackbar message, 0 when there is none.
    var message by remember { mutableIntStateOf(0) }
    // Resolving the id here lets the effect below be keyed on the text itself, so it runs again
    // only when the message changes; null means nothing to show.
    val snackbarMessage = message.takeIf { it != 0 }?.let { stringResource(it) }
    LaunchedEffect(snackbarMessage) {
        if (snackbarMessage != null) onShowSnackbar(snackbarMessage, null)
    }
    DashboardCard(modifier) {
        // Ignore external changes while display setting.
        var on by remember { mutableStateOf(state.on) }
        val isOn = on
        // For example, a tap to on sets on to true; while setting is true, a stale state.on of
        // false is skipped. Once setting turns false, on takes the confirmed state.on, which also
        // reverts the switch if the change failed.
        LaunchedEffect(state.setting, state.on) {
            if (state.setting) return@LaunchedEffect
            on = state.on
        }

        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(R.string.max_volume_limiter),
                        style = QuantumTheme.typography.heading3
                    )
                    // The weighted spacer pushes the switch to the row's end, and the fixed 8 dp
                    // one keeps a gap when the title is long.
                    Spacer(modifier = Modifier.weight(1f))
                    Spacer(Modifier.width(8.dp))
                    QuantumSwitch(
                        checked = isOn,
                        onCheckedChange = {
                            on = it
                            onCheckedChange(it)
                        })
                }
                Spacer(Modifier.height(4.dp))
                Text(
                    text = stringResource(R.string.protect_your_hearing_with),
                    style = QuantumTheme.typography.body3Light
                )
            }
        }
    }
}

@ThemePreviews
@Composable
private fun SafeSoundCardContentPreview() {
    QuantumTheme {
        // The default UiState gives the preview its initial switch value, and the callbacks do
        // nothing.
        SafeSoundCardContent(
            modifier = Modifier,
            SafeSoundCardViewModel.UiState(),
            onShowSnackbar = { _, _ -> true },
            onCheckedChange = {}
        )
    }
}
