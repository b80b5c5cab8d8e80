/*
 * Shows the auto power-off choices as a list, highlights the one held in the view model's state,
 * and sends a tapped choice to setAutoPowerOff. The screen collects uiState with lifecycle
 * awareness and passes it to the content, which draws one item per AutoPowerOff entry. When the
 * state reports done while the screen is resumed, the content calls onBackClick to leave.
 */
package com.galrifen.jbl.feature.autopoweroff

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import androidx.lifecycle.compose.LocalLifecycleOwner

import com.galrifen.jbl.core.data.repository.device.AutoPowerOffRepository.AutoPowerOff
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

import org.koin.compose.viewmodel.koinViewModel

import timber.log.Timber

private const val TAG = "AutoPowerOffSettingScreen"
/**
 * A getter, so Timber.tag is applied again on each access, since a Timber tag only holds for the
 * next log call.
 */
private val logger get() = Timber.tag(TAG)

@Composable
fun AutoPowerOffSettingScreen(
    autoPowerOffSettingViewModel: AutoPowerOffSettingViewModel = koinViewModel(),
    onBackClick: () -> Unit,
) {
    val state by autoPowerOffSettingViewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on state, so a line is logged each time a state value not equal to the last one
    // arrives.
    LaunchedEffect(state) {
        logger.d("state=$state")
    }
    AutoPowerOffSettingContent(state, onBackClick, autoPowerOffSettingViewModel::setAutoPowerOff)
}

@Composable
private fun AutoPowerOffSettingContent(
    state: AutoPowerOffSettingViewModel.UiState,
    onBackClick: () -> Unit,
    onClick: (AutoPowerOff) -> Unit,
) {
    val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateAsState()
    // Keyed on both values, so if done turns true while the screen is only STARTED, nothing
    // happens then, and onBackClick runs once the lifecycle reaches RESUMED.
    LaunchedEffect(lifecycleState, state.done) {
        // 이전 화면에 알려줌.
        if (lifecycleState >= Lifecycle.State.RESUMED && state.done) {
            onBackClick()
        }
    }
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        // The entries' declaration order is the display order, and if currentAutoPowerOff equals
        // no entry, no row is shown as selected.
        AutoPowerOff.entries.forEach { autoPowerOff ->
            AutoPowerOffItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp),
                autoPowerOff = autoPowerOff,
                selected = autoPowerOff == state.currentAutoPowerOff,
                onClick = onClick,
            )
        }
        // Reserves the system bar inset so the last row is not drawn under the bottom bar.
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
    }
}

@Composable
private fun AutoPowerOffItem(
    modifier: Modifier,
    autoPowerOff: AutoPowerOff,
    selected: Boolean,
    onClick: (AutoPowerOff) -> Unit,
) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .clickable { onClick(autoPowerOff) },
    ) {
        // Exhaustive over the enum, so adding an entry requires a label here; each number goes in
        // as a string format argument, e.g. "30" into R.string.min.
        val text = when (autoPowerOff) {
            AutoPowerOff.Off -> stringResource(R.string.off)
            AutoPowerOff.HalfHour -> stringResource(R.string.min, "30")
            AutoPowerOff.OneHour -> stringResource(R.string.hr, "1")
            AutoPowerOff.TwoHours -> stringResource(R.string.hr, "2")
        }
        // A selected row uses fg4 with body2, and other rows use fg1 with body2Light.
        Text(
            text,
            color = if (selected) {
                QuantumTheme.colorScheme.fg4
            } else {
                QuantumTheme.colorScheme.fg1
            },
            style = if (selected) {
                QuantumTheme.typography.body2
            } else {
                QuantumTheme.typography.body2Light
            }
        )
    }
}
