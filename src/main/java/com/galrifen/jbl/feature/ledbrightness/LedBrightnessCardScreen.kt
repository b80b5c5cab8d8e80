/*
 * Renders a dashboard card with a lighting switch and a 0–100 brightness slider. The screen
 * composable collects the view model's state with lifecycle awareness and passes it, with the view
 * model's setBrightness reference, to a stateless content composable. The content keeps a local
 * slider fraction that drives both the slider and the percentage label, and syncs it from the
 * device level only when no drag or pending set is under way. Both the switch and the slider
 * report the full (on, level) pair through the same callback.
 */
package com.galrifen.jbl.feature.ledbrightness

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import com.galrifen.jbl.core.designsystem.component.QuantumSlider
import com.galrifen.jbl.core.designsystem.component.QuantumSwitch
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard
import com.galrifen.jbl.core.ui.component.DashboardTitleCard
import timber.log.Timber

@Composable
fun LedBrightnessCardScreen(
    ledBrightnessCardViewModel: LedBrightnessCardViewModel = koinViewModel(),
    modifier: Modifier,
) {
    val state by ledBrightnessCardViewModel.uiState.collectAsStateWithLifecycle()
    // SideEffect runs after each successful recomposition, so every state that reaches the UI is
    // logged once.
    SideEffect {
        Timber.tag(TAG).d("state=$state")
    }
    LedBrightnessCardContent(modifier, state, ledBrightnessCardViewModel::setBrightness)
}

@Composable
internal fun LedBrightnessCardContent(
    modifier: Modifier,
    state: LedBrightnessCardViewModel.UiState,
    onBrightnessChange: (on: Boolean, brightness: Int) -> Unit,
) {
    DashboardCard(
        modifier,
        enabled = state.enabled,
    ) {
        Column(Modifier.padding(16.dp)) {
            // Both values are remembered inside the card; draggingValue is a 0..1 fraction and
            // stays 0 until the effect below copies in the device level.
            var isDragging by remember { mutableStateOf(false) }
            var draggingValue by remember { mutableFloatStateOf(0f) }

            // Follow the device level while the user isn't dragging and no change is pending.
            LaunchedEffect(isDragging, state.level, state.setting) {
                // Comparing whole percents means a fraction like 0.425 counts as 42 and is not
                // reset when the device reports 42.
                val draggingLevel = (draggingValue * 100).toInt()
                if (!isDragging && !state.setting && draggingLevel != state.level) {
                    Timber.tag(TAG).d("setting=${state.setting} level=${state.level} draggingLevel=$draggingLevel")
                    // For example, a device level of 70 becomes a slider fraction of 0.7.
                    draggingValue = state.level / 100f
                }
            }
            DashboardTitleCard(
                title = stringResource(R.string.lighting),
            ) {
                QuantumSwitch(
                    checked = state.on,
                    onCheckedChange = { onBrightnessChange(it, state.level) },
                )
            }
            Spacer(Modifier.height(16.dp))
            DashboardCard(
                modifier = Modifier.fillMaxWidth(),
                mask = !state.on,
                colors = CardDefaults.cardColors(
                    containerColor = QuantumTheme.colorScheme.bg3,
                    contentColor = QuantumTheme.colorScheme.fg1,
                ),
            ) {
                Column(Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = stringResource(R.string.brightness),
                            style = QuantumTheme.typography.body3Light,
                        )
                        Spacer(Modifier.weight(1f))
                        Text(
                            text = "${(draggingValue * 100).toInt()}%",
                            style = QuantumTheme.typography.body3Light,
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    QuantumSlider(
                        value = draggingValue,
                        onValueChange = {
                            isDragging = true
                            draggingValue = it
                            onBrightnessChange(state.on, (100 * it).toInt())
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = state.on,
                        onValueChangeFinished = { isDragging = false },
                    )
                    Spacer(Modifier.height(12.dp))
                }
            }
        }
    }
}

@ThemePreviews
@Composable
private fun LedBrightnessCardContentPreview() {
    QuantumTheme { }
}

/**
 * Tag used for every Timber log in this file.
 */
private const val TAG = "LedBrightnessCardScreen"
