/*
 * Renders a dashboard card with a slider that picks a VoiceAwareInfo level, covered by Mask while
 * the device is muted. The screen collects UiState from the view model and passes it to the
 * stateless content. The slider keeps a local level while it is being dragged and reports only the
 * final code, which the screen maps back to a Level for setLevel. Labels under the slider are
 * spread across the width, with the selected one drawn in the stronger colour.
 */
package com.galrifen.jbl.feature.microphone

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.foundation.Mask
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard

import kotlin.math.roundToInt

import timber.log.Timber

/**
 * A getter rather than a stored value, so Timber.tag is applied again before every log call.
 */
private val logger: Timber.Tree
    get() = Timber.tag("MicrophoneSuperCardScreen")

@Composable
fun MicrophoneSuperCardScreen(
    viewModel: MicrophoneSuperCardViewModel = hiltViewModel(),
    modifier: Modifier = Modifier
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // SideEffect runs after each successful recomposition, so every state this screen composes
    // with is logged once.
    SideEffect {
        logger.d("state=$state")
    }
    MicrophoneSuperCardContent(
        modifier = modifier,
        state = state,
        onLevelChange = { value ->
            val level = VoiceAwareInfo.Level.entries.firstOrNull { it.code == value }
                ?: error("Unexpected level: $value")
            viewModel.setLevel(level)
        }
    )
}

@Composable
internal fun MicrophoneSuperCardContent(
    modifier: Modifier,
    state: MicrophoneSuperCardViewModel.UiState,
    onLevelChange: (Int) -> Unit,
) {
    DashboardCard(
        modifier = modifier,
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        Mask(
            mask = state.muted,
            content = {
                var currentLevel by remember { mutableStateOf(state.level) }
                // Follow the device level unless the user is currently changing it
                LaunchedEffect(state) {
                    // Keyed on state, so the effect restarts with each new UiState; while setting
                    // is true the local value is kept, so the thumb does not jump back to the old
                    // device level mid-change. remember alone would only take the first state's
                    // level.
                    if (!state.setting) {
                        currentLevel = state.level
                    }
                }
                Column {
                    // steps counts only the inner stops, so size - 2 yields one stop per entry,
                    // evenly spaced over first..last code; onValueChange rounds the float and
                    // ignores values that match no code, leaving currentLevel unchanged.
                    Slider(
                        value = currentLevel.code.toFloat(),
                        onValueChange = { value ->
                            val code = value.roundToInt()
                            VoiceAwareInfo.Level.entries.firstOrNull { it.code == code }?.let { level ->
                                currentLevel = level
                            }
                        },
                        onValueChangeFinished = { onLevelChange(currentLevel.code) },
                        valueRange = VoiceAwareInfo.Level.entries.first().code.toFloat()..
                            VoiceAwareInfo.Level.entries.last().code.toFloat(),
                        steps = VoiceAwareInfo.Level.entries.size - 2,
                    )
                    // Receives the local level, so the highlighted label follows the thumb during
                    // a drag.
                    SideToneLevelTexts(Modifier.fillMaxWidth(), currentLevel)
                }
            },
        )
        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
fun SideToneLevelTexts(
    modifier: Modifier,
    currentLevel: VoiceAwareInfo.Level
) {
    Layout(
        content = {
            VoiceAwareInfo.Level.entries.forEach { level ->
                val textRes = when (level) {
                    VoiceAwareInfo.Level.Off -> R.string.off_2
                    VoiceAwareInfo.Level.Low -> R.string.low
                    VoiceAwareInfo.Level.Mid -> R.string.mid
                    VoiceAwareInfo.Level.High -> R.string.high
                }
                // Only the label whose level equals currentLevel uses fg1; every other label uses
                // fg3.
                val color =
                    if (currentLevel == level) QuantumTheme.colorScheme.fg1 else QuantumTheme.colorScheme.fg3
                Text(
                    text = stringResource(textRes),
                    color = color,
                    style = QuantumTheme.typography.body3Light
                )
            }
        },
        modifier = modifier,
    ) { measurables, constraints ->
        val placeables = measurables.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
        // With unbounded width the labels sit side by side with no gaps.
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth else placeables.sumOf { it.width }
        // With no labels, the height is zero.
        val height = placeables.maxOfOrNull { it.height } ?: 0
        // Example: width 300, four labels each 40 wide gives x = 260 * index / 3 with integer
        // division, so x is 0, 86, 173 and 260, and the last label ends exactly at 300.
        layout(width, height) {
            // Spread the labels evenly, the first and last ones touching the edges
            placeables.forEachIndexed { index, placeable ->
                val x = if (placeables.size <= 1) 0 else (width - placeable.width) * index / (placeables.size - 1)
                placeable.placeRelative(x, 0)
            }
        }
    }
}

/**
 * Unmuted preview at Off, showing the slider and labels uncovered.
 */
@ThemePreviews
@Composable
private fun MicrophoneCardContentPreview() {
    QuantumTheme {
        MicrophoneSuperCardContent(
            modifier = Modifier,
            state = MicrophoneSuperCardViewModel.UiState(
                muted = false,
                level = VoiceAwareInfo.Level.Off
            ),
            onLevelChange = {}
        )
    }
}

/**
 * Muted preview, so Mask covers the slider content.
 */
@ThemePreviews
@Composable
private fun MicrophoneCardContent_muted_Preview() {
    QuantumTheme {
        MicrophoneSuperCardContent(
            modifier = Modifier,
            state = MicrophoneSuperCardViewModel.UiState(
                muted = true,
                level = VoiceAwareInfo.Level.Off
            ),
            onLevelChange = {})
    }
}
