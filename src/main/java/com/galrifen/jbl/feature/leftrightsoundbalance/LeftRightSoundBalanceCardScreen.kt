/*
 * Renders a dashboard card where the user turns left/right sound balance on or off and sets it
 * with a slider. The screen composable collects the view model's UiState, reads its on and
 * progress values, and passes them with callbacks to a stateless content composable, which the
 * preview also drives directly. The content draws nothing until the state is Success with support
 * set. When mono is set, the switch and clicks on the disabled card post a snackbar message
 * instead of acting. Slider positions are scaled between the slider's 0..1 range and the view
 * model's integer progress.
 */
package com.galrifen.jbl.feature.leftrightsoundbalance

import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.QuantumSlider
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.core.ui.component.DashboardTitleCard
import com.galrifen.jbl.feature.leftrightsoundbalance.LeftRightSoundBalanceCardViewModel.UiState
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter, so every access calls Timber.tag again. Timber applies a tag only to the next log
 * call, so reading it each time keeps the tag on every message.
 */
private val logger: Timber.Tree get() = Timber.tag("LeftRightSoundBalanceCardScreen")

@Composable
fun LeftRightSoundBalanceCardScreen(
    leftRightSoundBalanceCardViewModel: LeftRightSoundBalanceCardViewModel = koinViewModel(),
    modifier: Modifier,
    onShowSnackbar: suspend (String, String?) -> Boolean,
) {
    val uiState by leftRightSoundBalanceCardViewModel.uiState.collectAsStateWithLifecycle()
    // SideEffect runs after every successful recomposition, so this logs the state on each
    // recomposition, not only when the state changes.
    SideEffect { logger.d("state=$uiState") }

    val on = leftRightSoundBalanceCardViewModel.on
    val progress = leftRightSoundBalanceCardViewModel.progress
    // Slider drags only call setCurrentProgress. setLeftRightBalanceInfo runs when a drag finishes,
    // or after setOpen when the switch is toggled.
    LeftRightSoundBalanceCardContent(
        modifier = modifier,
        state = uiState,
        on = on,
        onCheckedChange = {
            leftRightSoundBalanceCardViewModel.setOpen(it)
            leftRightSoundBalanceCardViewModel.setLeftRightBalanceInfo()
        },
        progress = progress,
        onValueChange = { leftRightSoundBalanceCardViewModel.setCurrentProgress(Math.round(it)) },
        onValueChangeFinished = { leftRightSoundBalanceCardViewModel.setLeftRightBalanceInfo() },
        onShowSnackbar = onShowSnackbar,
    )
}

@Composable
internal fun LeftRightSoundBalanceCardContent(
    modifier: Modifier,
    on: Boolean,
    progress: Int,
    state: UiState,
    onCheckedChange: (Boolean) -> Unit,
    onValueChange: (Float) -> Unit,
    onValueChangeFinished: () -> Unit,
    onShowSnackbar: suspend (String, String?) -> Boolean,
) {
    // Holds a string resource id, with 0 meaning no message is pending. The id is turned into text
    // here because stringResource can only be called during composition.
    var snackbarMessageId by remember { mutableIntStateOf(0) }
    val snackbarMessage = if (snackbarMessageId != 0) stringResource(snackbarMessageId) else null
    // Keyed on the resolved text, so a new message restarts the effect. After the suspending
    // snackbar call returns, the id goes back to 0 and the key becomes null, which lets the same
    // message be shown again later.
    LaunchedEffect(snackbarMessage) {
        snackbarMessage?.let {
            onShowSnackbar(it, null)
            snackbarMessageId = 0
        }
    }

    // Initializing draws nothing, so the card takes no space until the first Success state
    // arrives.
    when (state) {
        UiState.Initializing -> {}
        is UiState.Success -> {
            // Returning early from the composable means an unsupported device never draws the card
            // at all.
            if (state.support.not()) return
            val enable = state.enable
            val mono = state.mono

            // enabled comes from state.enable. The disabled-click handler only sets a message when
            // mono is true, so other disabled cases ignore taps silently.
            DashboardCard(
                modifier = modifier,
                enabled = enable,
                onDisabledClick = {
                    if (mono) snackbarMessageId = R.string.this_feature_is_temporarily_2
                },
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    DashboardTitleCard(
                        title = stringResource(R.string.left_right_sound_balance),
                    ) {
                        // checked always comes from the view model's on value. In mono mode
                        // onCheckedChange is never forwarded, so the switch stays where it was and
                        // only the message appears.
                        QuantumSwitch(
                            checked = on,
                            onCheckedChange = {
                                if (mono) {
                                    snackbarMessageId = R.string.this_feature_is_temporarily_2
                                } else {
                                    onCheckedChange(it)
                                }
                            },
                        )
                    }

                    Spacer(Modifier.height(8.dp))

                    // The section is masked while balance is off. The slider is also disabled in
                    // that case, through its own enabled flag.
                    Mask(mask = !on) {
                        Column {
                            // Balance runs from 0 to 32 with 16 as the centre
                            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                                // Shows the offset from centre: progress 0 displays -16 (full
                                // left), 16 displays 0, and 32 displays 16.
                                Text(
                                    text = (progress - 16).toString(),
                                    color = QuantumTheme.colorScheme.qePrimary,
                                    style = QuantumTheme.typography.heading2,
                                )
                            }

                            Spacer(Modifier.height(8.dp))

                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    text = "L",
                                    style = QuantumTheme.typography.body1Light,
                                )

                                Spacer(Modifier.width(8.dp))

                                // The slider works in 0..1, so progress 16 gives 0.5. A drag to
                                // 0.52 sends 16.64 back, which the screen rounds to 17 before
                                // calling setCurrentProgress.
                                QuantumSlider(
                                    value = progress / 32f,
                                    onValueChange = { onValueChange(it * 32) },
                                    modifier = Modifier.weight(1f),
                                    enabled = on && mono.not(),
                                    onValueChangeFinished = onValueChangeFinished,
                                )

                                Spacer(Modifier.width(8.dp))

                                Text(
                                    text = "R",
                                    style = QuantumTheme.typography.body1Light,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@ThemePreviews
@Composable
private fun LeftRightSoundBalanceCardContentPreview() {
    QuantumTheme {
        // Previews the mono case with the switch off and the balance centred, so the card shows a
        // masked slider at 0.
        LeftRightSoundBalanceCardContent(
            modifier = Modifier.fillMaxWidth(),
            state = LeftRightSoundBalanceCardViewModel.UiState.Success(
                support = true,
                enable = true,
                mono = true,
            ),
            on = false,
            onCheckedChange = { },
            progress = 16,
            onValueChange = { },
            onValueChangeFinished = { },
            onShowSnackbar = { _, _ -> true },
        )
    }
}
