/*
 * Shows a bottom sheet where the user picks one of four gesture actions. TwsGestureDialog wraps
 * GestureContent in a QuantumModalBottomSheet. Each row is marked selected when its GestureType
 * equals currentGesture, and a tap passes that type to onGestureSelected. The caller owns the
 * current value, so the highlight moves only when the caller recomposes with a new currentGesture.
 */
package com.galrifen.jbl.feature.gesture.screen.quantumtws

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsIgnoringVisibility
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumModalBottomSheet
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.component.ButtonGestureItem
import com.galrifen.jbl.feature.gesture.model.GestureType

/**
 * Keeps no state of its own, so the caller must hold currentGesture and decide whether the sheet
 * is shown at all.
 */
@Composable
fun TwsGestureDialog(
    currentGesture: GestureType,
    onDismissRequest: () -> Unit,
    onGestureSelected: (GestureType) -> Unit
) {
    // WindowInsets(0) gives the sheet zero insets; the Spacer at the end of GestureContent adds
    // the system-bar height instead, so the last option is not covered.
    QuantumModalBottomSheet(
        onDismissRequest = onDismissRequest,
        windowInsets = WindowInsets(0)
    ) {
        GestureContent(currentGesture, onDismissRequest, onGestureSelected)
    }
}

@Composable
private fun GestureContent(
    currentGesture: GestureType,
    onDismissRequest: () -> Unit,
    onGestureSelected: (GestureType) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start  // ✅ Align start
    ) {
        // Every row shares this base, so each spans the width and is at least 48dp tall; each row
        // appends its own clickable to a new chain, leaving this value unchanged.
        val itemModifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)

        // Each option dismisses the sheet first, then reports the chosen gesture
        ButtonGestureItem(
            modifier = itemModifier.clickable(
                enabled = true,
                onClick = {
                    onDismissRequest()
                    onGestureSelected(GestureType.AmbientAware)
                }
            ),
            label = stringResource(R.string.ambient_sound_control_2),
            false,
            selected = currentGesture == GestureType.AmbientAware,
        )

        ButtonGestureItem(
            modifier = itemModifier.clickable(
                enabled = true,
                onClick = {
                    onDismissRequest()
                    onGestureSelected(GestureType.Volume)
                }
            ),
            label = stringResource(R.string.volume_control),
            false,
            selected = currentGesture == GestureType.Volume,
        )

        // Example: if currentGesture is PlayVoiceAssistant, only this row gets selected = true and
        // the other three compare false.
        ButtonGestureItem(
            modifier = itemModifier.clickable(
                enabled = true,
                onClick = {
                    onDismissRequest()
                    onGestureSelected(GestureType.PlayVoiceAssistant)
                }
            ),
            label = stringResource(R.string.playback_voice_assistant_control),
            false,
            selected = currentGesture == GestureType.PlayVoiceAssistant,
        )

        // None is an ordinary choice here; if currentGesture holds a GestureType outside these
        // four, no row is marked selected.
        ButtonGestureItem(
            modifier = itemModifier.clickable(
                enabled = true,
                onClick = {
                    onDismissRequest()
                    onGestureSelected(GestureType.None)
                }
            ),
            label = stringResource(R.string.none),
            false,
            selected = currentGesture == GestureType.None,
        )

        // systemBarsIgnoringVisibility keeps this space even while the bars are hidden, so the
        // sheet's height does not jump when they show or hide.
        Spacer(
            Modifier.windowInsetsBottomHeight(
                WindowInsets.systemBarsIgnoringVisibility
            )
        )
    }
}
