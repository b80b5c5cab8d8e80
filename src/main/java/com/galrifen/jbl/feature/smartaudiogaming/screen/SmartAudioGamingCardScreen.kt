/*
 * Renders a dashboard card that turns a two-mode audio setting on or off and chooses between Audio
 * and Gaming. The public screen collects the view model's UiState in a lifecycle-aware way and
 * passes it to a private content composable. It wraps the mode callback so that each request
 * carries the view model's address. The content keeps three pieces of local state: the last mode
 * other than None, a pending snackbar message id, and a flag for the tips dialog. While a call is
 * active or mono is on, taps show a snackbar instead of changing the mode.
 */
package com.galrifen.jbl.feature.smartaudiogaming.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.component.QuantumToggle
import com.galrifen.jbl.core.designsystem.component.QuantumToggleItem
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.SoundAmbientAudio
import com.galrifen.jbl.core.designsystem.icon.SoundAmbientGaming
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.core.ui.component.DashboardTitleCard
import com.galrifen.jbl.feature.smartaudiogaming.R
import com.galrifen.jbl.feature.smartaudiogaming.model.SmartAudioGamingMode
import com.galrifen.jbl.feature.smartaudiogaming.viewmodel.SmartAudioGamingCardViewModel
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A new tagged tree is built on each access, because this is a getter and not a stored value.
 */
private val logger: Timber.Tree
    get() = Timber.tag("SmartAudioGamingCardScreen")

@Composable
fun SmartAudioGamingCardScreen(
    smartAudioGamingCardViewModel: SmartAudioGamingCardViewModel = koinViewModel(),
    modifier: Modifier,
    onShowSnackbar: suspend (String, String?) -> Boolean,
    onSwitchingClick: (String, SmartAudioGamingMode) -> Unit
) {
    val state = smartAudioGamingCardViewModel.uiState.collectAsStateWithLifecycle()
    // The effect restarts for each distinct state value, so every emission is logged once.
    LaunchedEffect(state.value) {
        logger.d("state=${state.value}")
    }

    // The remembered lambda keeps one instance across recompositions until the view model or
    // callback changes, and it reads the address only when invoked.
    SmartAudioGamingCardContent(
        modifier = modifier,
        state = state.value,
        onShowSnackbar = onShowSnackbar,
        onModeChange = remember(smartAudioGamingCardViewModel, onSwitchingClick) {
            { onSwitchingClick(smartAudioGamingCardViewModel.address, it) }
        }
    )
}

@Composable
private fun SmartAudioGamingCardContent(
    modifier: Modifier,
    state: SmartAudioGamingCardViewModel.UiState,
    onShowSnackbar: suspend (String, String?) -> Boolean,
    onModeChange: (SmartAudioGamingMode) -> Unit
) {

    // Zero means no message is pending, and any other value is a string resource id set by the
    // click handlers.
    var snackbarMessageId by remember { mutableIntStateOf(0) }

    // The id is resolved here because stringResource may only run during composition, not inside
    // the click lambdas.
    val snackbarMessage = if (snackbarMessageId == 0) null else stringResource(snackbarMessageId)

    // 显示SnackBar
    LaunchedEffect(snackbarMessage) {
        if (snackbarMessage != null) {
            onShowSnackbar(snackbarMessage, null)
            // Resetting to zero after the suspend call returns lets the same message show again on
            // a later tap; otherwise reassigning the same id would leave the effect key unchanged.
            snackbarMessageId = 0
        }
    }
    // The card, switch and toggle all share this flag.
    val enabled = !state.calling && !state.mono

    // 默认模式为Audio
    var selectedMode by remember { mutableStateOf(SmartAudioGamingMode.Audio) }

    var showTips by remember { mutableStateOf(false) }

    // 顺便记录下整机上设置的模式
    LaunchedEffect(state.mode) {
        // None is skipped so turning the feature off keeps the last choice. For example, going
        // from Gaming to None leaves selectedMode as Gaming, so switching back on sends Gaming.
        if (state.mode != SmartAudioGamingMode.None) {
            selectedMode = state.mode
        }
    }

    DashboardCard(
        modifier = modifier,
        enabled = enabled,
        onDisabledClick = {
            when {
                // Here calling is checked before mono, while the toggle handler below checks mono
                // first.
                state.calling -> snackbarMessageId =
                    R.string.this_feature_is_temporarily

                state.mono -> snackbarMessageId =
                    R.string.this_feature_is_temporarily_2
            }
        }
    ) {

        Column(
            modifier = Modifier.padding(16.dp)
        ) {

            // The switch reflects the device mode. Turning it on sends the remembered
            // selectedMode, and turning it off sends None.
            DashboardTitleCard(
                title = stringResource(id = R.string.smart_audio_game),
                onInfoIconClick = { showTips = true },
                tailing = {
                    QuantumSwitch(
                        checked = state.mode != SmartAudioGamingMode.None,
                        onCheckedChange = { checked ->
                            onModeChange(if (checked) selectedMode else SmartAudioGamingMode.None)
                        },
                        enabled = enabled
                    )
                }
            )

            Spacer(modifier = Modifier.height(16.dp))

            // The mask flag is true whenever the feature is off.
            Mask(mask = state.mode == SmartAudioGamingMode.None) {

                val options = listOf(
                    QuantumToggleItem(
                        icon = QuantumIcons.SoundAmbientAudio,
                        label = stringResource(R.string.audio_mode_2)
                    ),
                    QuantumToggleItem(
                        icon = QuantumIcons.SoundAmbientGaming,
                        label = stringResource(R.string.game_mode_2)
                    )
                )
                // Index 1 is Gaming and every other mode maps to 0, matching the order of options;
                // Audio gives 0.
                val selectedIndex = if (selectedMode == SmartAudioGamingMode.Gaming) 1 else 0

                // A selection does not set selectedMode directly. The toggle moves only when
                // state.mode comes back and the effect above copies it.
                QuantumToggle(
                    selectedIndex = selectedIndex,
                    items = options,
                    onSelect = { i ->
                        when {
                            state.mono -> snackbarMessageId =
                                R.string.this_feature_is_temporarily_2

                            state.calling -> snackbarMessageId =
                                R.string.this_feature_is_temporarily

                            else -> onModeChange(
                                if (i == 0) SmartAudioGamingMode.Audio else SmartAudioGamingMode.Gaming
                            )
                        }
                    }
                )
            }
        }
    }

    // The dialog receives selectedMode, so it still shows the last chosen mode while the feature
    // is off.
    if (showTips) {
        SmartAudioGamingTipsDialog(
            onDismissRequest = { showTips = false },
            mode = selectedMode
        )
    }

}

@ThemePreviews
@Composable
private fun SmartAudioGamingCardContentPreview() {
    QuantumTheme {

    }
}
