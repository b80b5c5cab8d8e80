/*
 * Renders the noise suppression dashboard card: a switch turns suppression on or off, a three-step
 * segment slider picks Low, Mid or High, and an info icon opens an explanatory dialog. The screen
 * collects the view model's UiState and hands it to the content composable, and every user change
 * goes to setNoiseSuppression with both the on flag and the level. The content keeps local copies
 * of on and level so the controls respond at once. It copies the state back into them only while
 * no setting is in progress.
 */
package com.galrifen.jbl.feature.noisesuppression

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.galrifen.jbl.core.designsystem.component.QuantumSegmentSlider
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.icon.Info
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.core.ui.feature.CardInfoDialog
import com.galrifen.jbl.feature.noisesuppression.NoiseSuppressionCardViewModel.Level
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * A getter rather than a stored value, so Timber.tag is applied on every access; Timber's tag
 * applies only to the next log call.
 */
private val logger
    get() = Timber.tag("NoiseSuppressionCardScreen")

@Composable
fun NoiseSuppressionCardScreen(
    noiseSuppressionCardViewModel: NoiseSuppressionCardViewModel = koinViewModel(),
    modifier: Modifier
) {
    // Collection follows the lifecycle, so no state is gathered while the screen is stopped, and
    // the last value is shown when it resumes.
    val uiState by noiseSuppressionCardViewModel.uiState.collectAsStateWithLifecycle()

    // SideEffect runs after each successful recomposition, so this logs every state actually
    // rendered rather than every emission.
    SideEffect { logger.d("state=$uiState") }

    NoiseSuppressionCardContent(
        modifier = modifier,
        state = uiState,
        onNoiseSuppressionChange = noiseSuppressionCardViewModel::setNoiseSuppression
    )
}

@Composable
internal fun NoiseSuppressionCardContent(
    modifier: Modifier,
    state: NoiseSuppressionCardViewModel.UiState,
    onNoiseSuppressionChange: (Boolean, NoiseSuppressionCardViewModel.Level) -> Unit
) {
    // Kept with remember, not rememberSaveable, so an open dialog closes on a configuration
    // change.
    var showInfo by remember { mutableStateOf(false) }
    DashboardCard(
        modifier = modifier,
        enabled = state.enabled
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // Without keys, remember keeps the first state.on and state.level. Later updates reach
            // these only through the LaunchedEffect below. For example, if the user flips isOn to
            // true while setting is true and the device still reports false, the switch stays on
            // until setting clears.
            var isOn by remember { mutableStateOf(state.on) }
            var selectedLevel by remember { mutableStateOf(state.level) }

            // Local values follow the device state only while no change is being applied
            LaunchedEffect(state.setting, state.on, state.level) {
                if (!state.setting) {
                    isOn = state.on
                    selectedLevel = state.level
                }
            }

            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.noise_suppression),
                    style = QuantumTheme.typography.heading3
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The description is null, so accessibility services do not announce the icon even
                // though it is clickable.
                Icon(
                    imageVector = QuantumIcons.Info,
                    contentDescription = null,
                    modifier = Modifier.clickable { showInfo = true },
                    tint = QuantumTheme.colorScheme.fg3
                )
                Spacer(modifier = Modifier.weight(1f))
                // The new on value is sent together with the current selectedLevel, so turning the
                // switch off still reports a level.
                QuantumSwitch(checked = isOn, onCheckedChange = {
                    isOn = it
                    onNoiseSuppressionChange.invoke(isOn, selectedLevel)
                })
            }

            Spacer(modifier = Modifier.height(21.dp))

            // Converts the level to the slider's zero-based segment index. Low is 0, Mid is 1 and
            // High is 2, the reverse of the mapping in onLevelChange.
            val sliderValue = when (selectedLevel) {
                Level.Low -> 0
                Level.Mid -> 1
                Level.High -> 2
            }

            // mask is true whenever the local switch is off. A level change still sends the
            // current isOn, which is false in that case.
            Mask(mask = !isOn) {
                Column {
                    // maxLevel is 2 for three levels. A new Level entry raises it, and the
                    // index-to-level mapping below then throws for the new index until it is
                    // extended.
                    QuantumSegmentSlider(
                        modifier = Modifier.fillMaxWidth(),
                        level = sliderValue,
                        maxLevel = Level.entries.size - 1,
                        onLevelChange = {
                            logger.d("newLevel=$it")
                            val newLevel = when (it) {
                                // Dragging to index 2 sets High and reports (isOn, High). A level
                                // chosen here is overwritten by the device's level once setting is
                                // false again.
                                0 -> Level.Low
                                1 -> Level.Mid
                                2 -> Level.High
                                else -> error("Unexpected level: $it")
                            }
                            selectedLevel = newLevel
                            onNoiseSuppressionChange.invoke(isOn, selectedLevel)
                        }
                    )

                    Spacer(modifier = Modifier.height(4.dp))

                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                        // The selected level's label is drawn in fgWh and the others in fg3. The
                        // weighted spacers spread the three labels across the width, under the
                        // slider's start, middle and end.
                        Text(
                            text = stringResource(R.string.low),
                            style = QuantumTheme.typography.body3,
                            color = if (selectedLevel == Level.Low)
                                QuantumTheme.colorScheme.fgWh
                            else QuantumTheme.colorScheme.fg3
                        )
                        Spacer(modifier = Modifier.weight(1f))

                        Text(
                            text = stringResource(R.string.mid),
                            style = QuantumTheme.typography.body3,
                            color = if (selectedLevel == Level.Mid)
                                QuantumTheme.colorScheme.fgWh
                            else QuantumTheme.colorScheme.fg3
                        )
                        Spacer(modifier = Modifier.weight(1f))

                        Text(
                            text = stringResource(R.string.high),
                            style = QuantumTheme.typography.body3,
                            color = if (selectedLevel == Level.High)
                                QuantumTheme.colorScheme.fgWh
                            else QuantumTheme.colorScheme.fg3
                        )
                    }
                }
            }
        }
    }
    // The dialog is opened only by the info icon and closed only by dismissal, which resets
    // showInfo.
    if (showInfo) {
        CardInfoDialog(
            title = stringResource(R.string.environmental_noise_cancelling),
            message = stringResource(R.string.set_your_desired_enc),
            onDismissRequest = {
                showInfo = false
            }
        )
    }
}

/**
 * Shows the card enabled and on, with Mid selected and setting false, so the middle segment and
 * label are highlighted. The callback does nothing.
 */
@ThemePreviews
@Composable
private fun NoiseSuppressionCardContentPreview() {
    QuantumTheme {
        NoiseSuppressionCardContent(
            modifier = Modifier,
            state = NoiseSuppressionCardViewModel.UiState(
                enabled = true,
                on = true,
                setting = false,
                level = Level.Mid
            ),
            onNoiseSuppressionChange = { _, _ -> }
        )
    }
}
