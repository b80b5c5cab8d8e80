/*
 * Renders the power-saving settings screen, with an auto-standby switch and an auto-power-off card
 * that has a switch and a radio list of durations. PowerSavingScreen collects the view model's
 * UiState and turns user choices into view model calls. PowerSavingContent owns the snackbar state
 * and passes a setter down to PowerSavingBody, and AutoPowerOffItem draws each duration row. When
 * state.mono is true, the power-off controls change nothing and instead request a snackbar by
 * string resource id, which PowerSavingContent shows and then clears.
 */
package com.galrifen.jbl.feature.powersaving.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import com.galrifen.jbl.core.data.repository.connection.model.StandbyModeType
import com.galrifen.jbl.core.data.repository.device.AutoPowerOffRepository
import com.galrifen.jbl.core.designsystem.component.QuantumCard
import com.galrifen.jbl.core.designsystem.component.QuantumRadio
import com.galrifen.jbl.core.designsystem.component.QuantumRadioDefaults
import com.galrifen.jbl.core.designsystem.component.QuantumScaffold
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHost
import com.galrifen.jbl.core.designsystem.component.QuantumSnackbarHostState
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumToolbar
import com.galrifen.jbl.feature.powersaving.R
import com.galrifen.jbl.feature.powersaving.viewmodel.PowerSavingViewModel
import timber.log.Timber

private val logger: Timber.Tree
    get() = Timber.tag("PowerSaveSetupScreen")

@Composable
fun PowerSavingScreen(
    powerSavingViewModel: PowerSavingViewModel = koinViewModel(),
    onBackClick: () -> Unit
) {
    // Collection follows the lifecycle, so by default new UiState values stop arriving while the
    // screen is below STARTED and resume when it returns.
    val state by powerSavingViewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on the whole state, so the effect reruns and logs once for each distinct UiState
    // value, compared by equality.
    LaunchedEffect(state) {
        Timber.tag("PowerSaveSetupScreen").d("state=$state")
    }
    // The standby switch shows checked only when state.standby is NormalMode, so it flips only
    // after the view model emits the new mode, not at the tap itself.
    PowerSavingContent(
        state,
        onBackClick,
        onAutoStandbyCheckedChange = {
            if (it) {
                // Switch turned on maps to NormalMode, which is the one value that renders the
                // switch as checked.
                powerSavingViewModel.setAutoStandbyModeList(StandbyModeType.NormalMode)
            } else {
                // Switch turned off maps to KeepAncMode, so any mode other than NormalMode shows
                // the switch as unchecked.
                powerSavingViewModel.setAutoStandbyModeList(StandbyModeType.KeepAncMode)
            }
        },
        onAutoPowerOffChange = powerSavingViewModel::setAutoPowerOff
    )
}

@Composable
internal fun PowerSavingContent(
    state: PowerSavingViewModel.UiState,
    onBackClick: () -> Unit,
    onAutoStandbyCheckedChange: (Boolean) -> Unit,
    onAutoPowerOffChange: (AutoPowerOffRepository.AutoPowerOff) -> Unit,
) {
    val snackbarHostState = remember { QuantumSnackbarHostState() }
    // Holds a string resource id, and 0 means no message is pending, since Android never assigns 0
    // as a valid resource id.
    var snackBarMessageResId by remember { mutableIntStateOf(0) }
    val snackBarMessage =
        if (snackBarMessageResId == 0) null else stringResource(snackBarMessageResId)
    // Keyed on the resolved text, so a new id starts a new effect. Resetting the id to 0 once
    // showSnackbar returns lets the same message be requested again. Without the reset, a second
    // tap with the same id would leave the key unchanged and show nothing.
    LaunchedEffect(snackBarMessage) {
        if (snackBarMessage != null) {
            snackbarHostState.showSnackbar(snackBarMessage)
            snackBarMessageResId = 0
        }
    }
    QuantumScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            QuantumToolbar(
                title = stringResource(R.string.power_saving), onBackClick = onBackClick
            )
        },
        snackbarHost = {
            QuantumSnackbarHost(hostState = snackbarHostState)
        }
    ) {
        // onShowSnackbar only stores the id; the text is resolved and shown by the effect above on
        // the next composition.
        PowerSavingBody(
            modifier = Modifier.fillMaxSize(),
            state = state,
            onAutoStandbyCheckedChange = onAutoStandbyCheckedChange,
            onAutoPowerOffChange = onAutoPowerOffChange,
            onShowSnackbar = { snackBarMessageResId = it },
        )
    }
}

@Composable
private fun PowerSavingBody(
    modifier: Modifier,
    state: PowerSavingViewModel.UiState,
    onAutoStandbyCheckedChange: (Boolean) -> Unit,
    onAutoPowerOffChange: (AutoPowerOffRepository.AutoPowerOff) -> Unit,
    onShowSnackbar: (Int) -> Unit,
) {
    Column(modifier = modifier) {
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .background(
                    color = QuantumTheme.colorScheme.bg2,
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(20.dp)
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.auto_standby),
                    color = QuantumTheme.colorScheme.fg1,
                    style = QuantumTheme.typography.body1,
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.headphones_enter_standby_mode),
                    color = QuantumTheme.colorScheme.fg1,
                    style = QuantumTheme.typography.body2Light,
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            // Checked state is read from UiState rather than kept locally, so the view model is
            // the single source of truth for this switch.
            QuantumSwitch(
                checked = state.standby == StandbyModeType.NormalMode,
                onCheckedChange = onAutoStandbyCheckedChange,
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // A tap on the card does something only in mono mode, where it explains why the masked
        // controls inside do not respond.
        QuantumCard(
            onClick = {
                if (state.mono)
                    onShowSnackbar(R.string.this_feature_is_temporarily_2)
            },
            modifier = Modifier
                .padding(horizontal = 16.dp),
            mask = state.mono,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = QuantumTheme.colorScheme.bg2,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(20.dp)
            ) {
                // Any value other than Off counts as enabled. This one flag drives both the switch
                // position and whether the duration list is shown; for example, OneHour gives a
                // checked switch and an expanded list.
                val isShowAutoPowerOffList =
                    state.autoPowerOff != AutoPowerOffRepository.AutoPowerOff.Off
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.weight(1f)) {
                        Text(
                            text = stringResource(R.string.auto_power_off_2),
                            color = QuantumTheme.colorScheme.fg1,
                            style = QuantumTheme.typography.body1,
                        )
                    }

                    Spacer(modifier = Modifier.width(8.dp))
                    // Turning the switch on always starts from HalfHour, whatever duration was
                    // chosen before it was turned off.
                    QuantumSwitch(
                        checked = isShowAutoPowerOffList,
                        onCheckedChange = {
                            // In mono mode auto power off cannot be changed; show a hint instead
                            if (state.mono) {
                                onShowSnackbar(R.string.this_feature_is_temporarily_2)
                            } else {
                                onAutoPowerOffChange(
                                    if (it) AutoPowerOffRepository.AutoPowerOff.HalfHour
                                    else AutoPowerOffRepository.AutoPowerOff.Off
                                )
                            }
                        },
                    )
                }
                // Expands and collapses as the flag changes, so after the switch is turned on the
                // list appears only once the view model reports a non-Off value.
                AnimatedVisibility(visible = isShowAutoPowerOffList) {
                    Column {
                        Spacer(modifier = Modifier.height(12.dp))
                        Text(
                            text = stringResource(R.string.headphones_will_automatically_power),
                            color = QuantumTheme.colorScheme.fg1,
                            style = QuantumTheme.typography.body3Light,
                        )
                        Spacer(modifier = Modifier.height(20.dp))
                        HorizontalDivider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(0.5.dp),
                            color = QuantumTheme.colorScheme.bg6,
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // Only the three durations are listed; Off is reached through the switch
                        // above, never through a radio row.
                        LazyColumn {
                            items(
                                listOf(
                                    AutoPowerOffRepository.AutoPowerOff.HalfHour,
                                    AutoPowerOffRepository.AutoPowerOff.OneHour,
                                    AutoPowerOffRepository.AutoPowerOff.TwoHours,
                                )
                            ) { autoPowerOff ->
                                AutoPowerOffItem(
                                    modifier = Modifier.fillMaxWidth(),
                                    autoPowerOff = autoPowerOff,
                                    selected = state.autoPowerOff == autoPowerOff,
                                    onClick = {
                                        if (state.mono) {
                                            // Same mono guard as the switch, so in mono mode
                                            // neither the switch nor a row can change the setting.
                                            onShowSnackbar(R.string.this_feature_is_temporarily_2)
                                        } else {
                                            onAutoPowerOffChange(autoPowerOff)
                                        }
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one duration label with a radio button; the whole row is clickable as well as the radio.
 */
@Composable
internal fun AutoPowerOffItem(
    modifier: Modifier,
    autoPowerOff: AutoPowerOffRepository.AutoPowerOff,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier.clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = when (autoPowerOff) {
                AutoPowerOffRepository.AutoPowerOff.Off -> stringResource(R.string.off)
                // The number is passed as a string format argument, so with "30" the min resource
                // is filled in with that text.
                AutoPowerOffRepository.AutoPowerOff.HalfHour -> stringResource(R.string.min, "30")
                AutoPowerOffRepository.AutoPowerOff.OneHour -> stringResource(R.string.hr, "1")
                AutoPowerOffRepository.AutoPowerOff.TwoHours -> stringResource(R.string.hr, "2")
            },
            color = QuantumTheme.colorScheme.fg1,
            style = QuantumTheme.typography.body3Light,
        )
        Spacer(modifier = Modifier.weight(1f))
        // Tapping an already selected radio does nothing because of the guard below, but tapping
        // the row outside the radio still calls onClick and sends the current value to the view
        // model again.
        QuantumRadio(
            modifier = Modifier.size(QuantumRadioDefaults.MinSize),
            selected = selected,
            onSelectedChange = {
                if (!selected) onClick()
            },
        )
    }
}

/**
 * Uses HalfHour so the preview shows the switch on and the duration list expanded, with that row
 * selected; every other UiState field keeps its default.
 */
@ThemePreviews
@Composable
private fun PowerSavingContentPreview() {
    QuantumTheme {
        PowerSavingContent(
            state = PowerSavingViewModel.UiState(
                autoPowerOff = AutoPowerOffRepository.AutoPowerOff.HalfHour
            ),
            onBackClick = {},
            onAutoStandbyCheckedChange = {},
            onAutoPowerOffChange = {},
        )
    }
}

/**
 * Uses Off so the preview shows the switch off and the duration list collapsed, which covers the
 * other branch of the visibility flag.
 */
@ThemePreviews
@Composable
private fun PowerSavingContentWithoutAutoPowerOffPreview() {
    QuantumTheme {
        PowerSavingContent(
            state = PowerSavingViewModel.UiState(
                autoPowerOff = AutoPowerOffRepository.AutoPowerOff.Off
            ),
            onBackClick = {},
            onAutoStandbyCheckedChange = {},
            onAutoPowerOffChange = {},
        )
    }
}
