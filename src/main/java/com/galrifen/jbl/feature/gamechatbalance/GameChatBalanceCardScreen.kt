/*
 * Renders a game/chat balance card whose slider follows a local fraction that mirrors the view
 * model's percent. The screen composable collects the view model's UI state, logs each new state,
 * and passes that state and `setPercent` to the content composable. The content keeps a remembered
 * local fraction so the slider moves at once on drag, and it forwards each drag value to the view
 * model. It takes the state's percent back into that local fraction only while no setting is in
 * progress and the rounded values differ, and both displayed numbers come from the local fraction.
 */
package com.galrifen.jbl.feature.gamechatbalance

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber
import kotlin.math.roundToInt

/**
 * A getter rather than a stored value, so `Timber.tag` is applied again on every access; Timber's
 * tag only holds for the next log call.
 */
private val logger
    get() = Timber.tag("GameChatBalanceCardScreen")

@Composable
fun GameChatBalanceCardScreen(
    model: GameChatBalanceCardViewModel = koinViewModel(),
    modifier: Modifier
) {
    // Collection pauses while the lifecycle is below STARTED, so state emitted in the background
    // is picked up when the screen returns.
    val currentState by model.uiState.collectAsStateWithLifecycle()
    // Keyed on the state itself, so a log line is written only when a state unequal to the
    // previous one arrives.
    LaunchedEffect(currentState) {
        logger.d("state=$currentState")
    }

    GameChatBalanceCardContent(
        modifier = modifier,
        state = currentState,
        onValueChange = model::setPercent
    )
}

/**
 * Balance card with a title and an inner card holding the two percentages
 * (always summing to 100) and the balance slider.
 */
@Composable
private fun GameChatBalanceCardContent(
    modifier: Modifier,
    state: GameChatBalanceCardViewModel.UiState,
    onValueChange: (Float) -> Unit
) {
    DashboardCard(
        modifier = modifier,
        enabled = state.enable,
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.game_chat_balance),
                    style = QuantumTheme.typography.heading3
                )
            }

            Spacer(Modifier.height(16.dp))

            // Starts from the initial state and is synced with the view model on state change
            val currentPercent = remember {
                // Without a key, `state.percent` is read only on first composition; later updates
                // reach this value only through the effect below.
                mutableFloatStateOf(state.percent)
            }

            LaunchedEffect(currentPercent.floatValue) {
                logger.d("currentPercent=${currentPercent.floatValue}")
            }

            // Keyed on both fields so the check runs again when `setting` turns false after a
            // write, even if `percent` stayed the same. For example, a local 0.504 and a state 0.5
            // both round to 50, so there is no overwrite and the slider does not jump back. A
            // state of 0.62 rounds to 62 against 50, so it is copied in.
            LaunchedEffect(state.setting, state.percent) {
                // Only sync while no setting is in progress and the rounded value differs.
                if (!state.setting &&
                    (state.percent * 100F).roundToInt() != (currentPercent.floatValue * 100F).roundToInt()
                ) {
                    currentPercent.floatValue = state.percent
                }
            }

            DashboardCard(
                modifier = Modifier
                    .fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = QuantumTheme.colorScheme.bg3_0d7,
                    contentColor = QuantumTheme.colorScheme.fgWh_0d7
                ),
            ) {
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                ) {
                    // The displayed values always sum to 100.
                    val percentInt = (currentPercent.floatValue * 100).roundToInt()
                    // For example, a local fraction of 0.374 shows 37 and 63.
                    val invertedInt = 100 - percentInt

                    Spacer(Modifier.height(25.dp))

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 21.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = "${percentInt}"
                        )
                        Spacer(Modifier.weight(1f))
                        Text(
                            text = "${invertedInt}"
                        )
                    }

                    Spacer(Modifier.height(8.dp))

                    val trackModifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .height(28.dp)

                    // The local value is written before calling up, so the slider and labels
                    // redraw with the drag value before the view model replies.
                    GameChatBalanceProgress3(
                        percent = currentPercent.floatValue,
                        onValueChange = { fraction ->
                            currentPercent.floatValue = fraction
                            onValueChange(currentPercent.floatValue)
                        },
                        modifier = trackModifier,
                    )

                    Spacer(Modifier.height(25.dp))
                }
            }
        }
    }
}

@Composable
@ThemePreviews
private fun GameChatBalanceCardContentPreview() {
    // Shows only an empty theme, not the card content.
    QuantumTheme { }
}
