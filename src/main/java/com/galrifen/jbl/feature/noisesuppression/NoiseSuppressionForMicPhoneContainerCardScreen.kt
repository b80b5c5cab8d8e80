/*
 * Shows a dashboard card for choosing the microphone noise-suppression level. The screen
 * composable collects the view model's UI state in a lifecycle-aware way, logs it and hands it to
 * a stateless content composable, with setNoiseSuppression as the change callback. The content
 * keeps a local level state synced from the UI state, shows a label for it and turns it into a
 * position from 0 to 3 for the selector. A selected position is turned back into a Level and
 * passed up, and the info icon opens an explanatory dialog.
 */
package com.galrifen.jbl.feature.noisesuppression

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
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
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.icon.Info
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.core.ui.feature.CardInfoDialog
import com.galrifen.jbl.feature.noisesuppression.NoiseSuppressionInMicrophoneCardViewModel.Level
import com.galrifen.jbl.feature.noisesuppression.NoiseSuppressionInMicrophoneCardViewModel.UiState

import timber.log.Timber

@Composable
fun NoiseSuppressionForMicPhoneContainerCardScreen(
  model: NoiseSuppressionInMicrophoneCardViewModel = hiltViewModel(),
  modifier: Modifier = Modifier,
) {
  val uiState by model.uiState.collectAsStateWithLifecycle()

  // SideEffect runs after every successful recomposition, so the current state is logged each time
  // the card recomposes, not only when it changes.
  SideEffect { logger.d("state=$uiState") }

  NoiseSuppressionForMicPhoneContainerCardContent(
    modifier = modifier,
    state = uiState,
    onNoiseSuppressionChange = model::setNoiseSuppression,
  )
}

@Composable
internal fun NoiseSuppressionForMicPhoneContainerCardContent(
  modifier: Modifier,
  state: UiState,
  onNoiseSuppressionChange: (Level) -> Unit
) {
  // Uses remember rather than rememberSaveable, so an open dialog does not survive a configuration
  // change.
  var showInfoDialog by remember { mutableStateOf(false) }
  DashboardCard(
    modifier = modifier,
    enabled = state.enabled,
    colors = CardDefaults.cardColors(
      containerColor = QuantumTheme.colorScheme.bg3,
      contentColor = QuantumTheme.colorScheme.fgWh
    ),
  ) {
    Column(
      modifier = Modifier.padding(16.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // Config to ui
      val level = remember { mutableStateOf(state.level) }
      // The remember call has no keys, so it only ever holds the first state.level; this effect
      // reruns syncLevel whenever the setting or the level in the incoming state changes.
      LaunchedEffect(state.setting, state.level) {
        syncLevel(state, level)
      }

      Row(
        modifier = Modifier
          .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
      ) {
        Text(
          text = stringResource(R.string.noise_cancelling_3),
          color = QuantumTheme.colorScheme.fg1,
          style = QuantumTheme.typography.body3Light,
        )
        Spacer(Modifier.width(8.dp))
        Icon(
          imageVector = QuantumIcons.Info,
          contentDescription = null,
          modifier = Modifier.clickable { showInfoDialog = true },
          tint = QuantumTheme.colorScheme.fg3
        )
        Spacer(Modifier.weight(1f))
        // Any Level value other than the four listed falls back to the Off label.
        Text(
          text = stringResource(
            when (level.value) {
              Level.Off -> R.string.off_2
              Level.Low -> R.string.low
              Level.Mid -> R.string.mid
              Level.High -> R.string.high
              else -> R.string.off_2
            }
          ),
          color = QuantumTheme.colorScheme.fg1,
          style = QuantumTheme.typography.body3Light,
        )
      }
      Spacer(Modifier.height(8.dp))
      // This is the same order as the selection callback below, so a position round-trips to the
      // same Level; for example, Mid gives position 2, and selecting 2 reports Mid. Unlisted
      // values give -1.
      val lvlSelect = when (level.value) {
        Level.Off -> 0
        Level.Low -> 1
        Level.Mid -> 2
        Level.High -> 3
        else -> -1
      }
      Mask(mask = false) {
        // currentLevel gets the state holder itself, not its value.
        EncMaskAnimation(
          position = lvlSelect,
          onLevelSelected = {
            when (it) {
              // Positions outside 0 to 3 match no branch and report nothing.
              0 -> onNoiseSuppressionChange(Level.Off)
              1 -> onNoiseSuppressionChange(Level.Low)
              2 -> onNoiseSuppressionChange(Level.Mid)
              3 -> onNoiseSuppressionChange(Level.High)
            }
          },
          currentLevel = level
        )
      }
    }
  }

  if (showInfoDialog) CardInfoDialog(
    title = stringResource(R.string.environmental_noise_cancelling),
    message = stringResource(R.string.set_your_desired_enc),
  ) {
    // Runs when the dialog is dismissed; clearing the flag removes the dialog on the next
    // recomposition.
    showInfoDialog = false
  }
}

/**
 * The trailing lambda is the change callback and is empty, so selections in the preview change
 * nothing.
 */
@ThemePreviews
@Composable
private fun NoiseSuppressionForMicPhoneContainerCardContentPreview() {
  QuantumTheme {
    NoiseSuppressionForMicPhoneContainerCardContent(
      modifier = Modifier.fillMaxWidth(),
      state = UiState(
        level = Level.Mid,
        setting = true,
        checks = mapOf()
      ),
    ) {
    }
  }
}

/**
 * The getter runs on each access, so every logger.d call sets the tag again for that one log line.
 */
private val logger
  inline get() = Timber.tag("NoiseSuppressionForMicPhoneContainerCardScreen")
