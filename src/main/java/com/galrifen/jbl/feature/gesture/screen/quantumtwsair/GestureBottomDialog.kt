/*
 * Shows a modal bottom sheet where the user picks one of four gesture actions: AmbientAware,
 * Volume, Play or None. TwsAirGestureDialog hosts the sheet and passes the current gesture and
 * both callbacks to GestureContent, which draws one row per option. The row whose type equals the
 * current gesture is marked selected. Tapping a row closes the sheet, then reports the chosen
 * type; the caller holds the current gesture and must update it for the highlight to move.
 */
package com.galrifen.jbl.feature.gesture.screen.quantumtwsair

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsIgnoringVisibility
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumModalBottomSheet
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.component.ButtonGestureItem
import com.galrifen.jbl.feature.gesture.model.GestureType

@Composable
fun TwsAirGestureDialog(
    currentGesture: GestureType,
    onDismissRequest: () -> Unit,
    onGestureSelected: (GestureType) -> Unit
) {
    QuantumModalBottomSheet(
        onDismissRequest = onDismissRequest,
        windowInsets = WindowInsets(0)
    ) {
        GestureContent(
            type = currentGesture,
            onDismissRequest = onDismissRequest,
            onGestureSelected = onGestureSelected
        )
    }
}

@Composable
private fun GestureContent(
    type: GestureType,
    onDismissRequest: () -> Unit,
    onGestureSelected: (GestureType) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 0.dp,
                vertical = 16.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Rows share this base, and each chains its own clickable onto it. The 48.dp minimum
        // height keeps every row a full-size touch target.
        val modifierGesture = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
        // Each row calls onDismissRequest before onGestureSelected, so the choice is still
        // reported while the sheet closes. If currentGesture matches none of the four types, no
        // row is marked.
        ButtonGestureItem(
            modifier = modifierGesture.clickable(
                onClick = {
                    onDismissRequest()
                    onGestureSelected(GestureType.AmbientAware)
                }
            ),
            title = stringResource(R.string.ambient_sound_control_2),
            isDisable = false,
            isSelected = type == GestureType.AmbientAware
        )

        ButtonGestureItem(
            modifier = modifierGesture.clickable(
                onClick = {
                    onDismissRequest()
                    onGestureSelected(GestureType.Volume)
                }
            ),
            title = stringResource(R.string.volume_control),
            isDisable = false,
            isSelected = type == GestureType.Volume
        )

        ButtonGestureItem(
            modifier = modifierGesture.clickable(
                onClick = {
                    onDismissRequest()
                    onGestureSelected(GestureType.Play)
                }
            ),
            title = stringResource(R.string.playback_control),
            isDisable = false,
            isSelected = type == GestureType.Play
        )

        ButtonGestureItem(
            modifier = modifierGesture.clickable(
                onClick = {
                    onDismissRequest()
                    onGestureSelected(GestureType.None)
                }
            ),
            title = stringResource(R.string.none),
            isDisable = false,
            isSelected = type == GestureType.None
        )
        // Uses the bar height even while the bars are hidden, so the last row is never drawn under
        // the navigation bar.
        Spacer(
            modifier = Modifier.windowInsetsBottomHeight(WindowInsets.systemBarsIgnoringVisibility)
        )
    }
}
