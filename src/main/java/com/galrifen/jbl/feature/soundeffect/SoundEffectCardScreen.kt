/*
 * Shows a dashboard card for picking a sound effect. The screen-level composable collects UI state
 * from the view model and passes it to a stateless content composable, with the view model's
 * setEffect as the click callback. The content shows the current effect's label on a button, and
 * tapping the button opens a bottom-sheet list of every effect. Picking an item sends that effect
 * to the callback. Whether the sheet is open is local remembered state, not part of the view model
 * state.
 */
package com.galrifen.jbl.feature.soundeffect

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galrifen.jbl.core.data.repository.connection.model.SoundEffectInfo
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.ArrowDown
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetListDialog
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * The getter runs Timber.tag on each access, because a Timber tag applies only to the next log
 * call.
 */
private val logger get() = Timber.tag("SoundEffectScreen")

@Composable
fun SoundEffectCardScreen(
    soundEffectCardViewModel: SoundEffectCardViewModel = koinViewModel<SoundEffectCardViewModel>(),
    modifier: Modifier,
) {
    // Collection follows the lifecycle, so state updates are gathered only while the lifecycle is
    // at least started.
    val state by soundEffectCardViewModel.uiState.collectAsStateWithLifecycle()
    // SideEffect runs after each successful recomposition, so only states that were actually
    // composed get logged.
    SideEffect {
        logger.d("state=$state")
    }
    SoundEffectCardContent(modifier, state, soundEffectCardViewModel::setEffect)
}

@Composable
internal fun SoundEffectCardContent(
    modifier: Modifier,
    state: SoundEffectCardViewModel.UiState,
    onEffectClick: (SoundEffectInfo.Effect) -> Unit,
) {
    // Remembered across recompositions; only the button sets it true and only dismissal sets it
    // false.
    var showBottomSheet by remember { mutableStateOf(false) }
    // The card is enabled only for a Success state whose enabled flag is true, so Loading always
    // disables it.
    DashboardCard(
        modifier = modifier,
        enabled =
            with(state) { this is SoundEffectCardViewModel.UiState.Success && this.enabled },
        content = {
            Column(modifier = Modifier.padding(16.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.mic_eq),
                        style = QuantumTheme.typography.heading3
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                // The button checks only for Success and ignores the Success enabled flag, which
                // governs the card.
                QuantumButton(
                    onClick = { showBottomSheet = true },
                    enabled = state is SoundEffectCardViewModel.UiState.Success,
                    content = {
                        Text(
                            text =
                                when (state) {
                                    // Loading shows an empty label. In Success, currentIndex must
                                    // lie within effects: with the preview's five effects and
                                    // index 0, the label is Standard's text.
                                    SoundEffectCardViewModel.UiState.Loading -> ""

                                    is SoundEffectCardViewModel.UiState.Success ->
                                        stringResource(id = state.effects[state.currentIndex].getSoundEffectInfoText())
                                }
                        )
                        Spacer(Modifier.weight(1f))
                        Icon(
                            imageVector = QuantumIcons.ArrowDown,
                            contentDescription = null
                        )
                    }
                )
            }
        }
    )
    // The cast assumes the state is still Success while the sheet is open, since the sheet can
    // only be opened from the button, which is enabled only in Success.
    if (showBottomSheet) {
        with(state as SoundEffectCardViewModel.UiState.Success) {
            val effects = this.effects
            // The items are mapped in the same order as effects, so the index passed to
            // onItemClick selects effects[it] directly. The sheet is closed only through
            // onDismissRequest.
            QuantumBottomSheetListDialog(
                onDismissRequest = { showBottomSheet = false },
                items = effects.map { stringResource(id = it.getSoundEffectInfoText()) }
                    .toPersistentList(),
                selectedIndex = currentIndex,
                onItemClick = { onEffectClick(effects[it]) },
            )
        }
    }
}

/**
 * Previews a Success state with five effects, the first one selected and the card enabled.
 */
@ThemePreviews
@Composable
private fun SoundEffectCardContentPreview() {
    QuantumTheme {
        SoundEffectCardContent(
            modifier = Modifier,
            state =
                SoundEffectCardViewModel.UiState.Success(
                    effects =
                        persistentListOf(
                            SoundEffectInfo.Effect.Standard,
                            SoundEffectInfo.Effect.TrebleBoost,
                            SoundEffectInfo.Effect.BassBoost,
                            SoundEffectInfo.Effect.Studio,
                            SoundEffectInfo.Effect.Professional
                        ),
                    currentIndex = 0,
                    enabled = true
                ),
            onEffectClick = {}
        )
    }
}
