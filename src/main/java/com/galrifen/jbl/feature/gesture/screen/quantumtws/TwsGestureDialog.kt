/*
 * Shows a bottom sheet listing four gesture options and highlights the row whose GestureType
 * equals the current gesture. TwsGestureDialog wraps GestureContent in QuantumBottomSheet. Tapping
 * any row first asks the sheet to close and then reports the chosen GestureType to the caller. The
 * dialog holds no state of its own, so the highlight changes only when the caller passes a new
 * currentGesture.
 */
package com.galrifen.jbl.feature.gesture.screen.quantumtws

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheet
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.component.headband.ButtonGestureItem
import com.galrifen.jbl.feature.gesture.model.GestureType

@Composable
internal fun TwsGestureDialog(
    currentGesture: GestureType,
    onDismissRequest: () -> Unit,
    onGestureSelected: (GestureType) -> Unit
) {
    QuantumBottomSheet(
        onDismissRequest = onDismissRequest,
        content = {
            GestureContent(currentGesture,{
                // The close request goes out before the selection callback, so the caller always
                // receives both, in this order, for every tap.
                onDismissRequest()
                onGestureSelected(it)
            })
        }
    )
}
@Composable
private fun GestureContent(
    currentGesture: GestureType,
    onGestureSelected: (GestureType) -> Unit
){
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // All four rows are built the same way: full width, at least 48dp tall, and clickable
        // across the whole row, with the third argument always false. Selection is a plain
        // equality check, so at most one row is highlighted; for example, currentGesture Volume
        // highlights only the second row.
        ButtonGestureItem(
            Modifier
                .fillMaxWidth()
                .heightIn(48.dp)
                .clickable {
                    onGestureSelected(GestureType.AmbientAware)
                },
            stringResource(R.string.ambient_sound_control_2),
            false,
            currentGesture == GestureType.AmbientAware
        )

        ButtonGestureItem(
            Modifier
                .fillMaxWidth()
                .heightIn(48.dp)
                .clickable {
                    onGestureSelected(GestureType.Volume)
                },
            stringResource(R.string.volume_control),
            false,
            currentGesture == GestureType.Volume
        )

        ButtonGestureItem(
            Modifier
                .fillMaxWidth()
                .heightIn(48.dp)
                .clickable {
                    onGestureSelected(GestureType.PlayVoiceAssistant)
                },
            stringResource(R.string.playback_voice_assistant_control),
            false,
            currentGesture == GestureType.PlayVoiceAssistant
        )

        ButtonGestureItem(
            Modifier
                .fillMaxWidth()
                .heightIn(48.dp)
                .clickable {
                    // None is an ordinary choice here and is reported through the same callback as
                    // the other three.
                    onGestureSelected(GestureType.None)
                },
            stringResource(R.string.empty),
            false,
            currentGesture == GestureType.None
        )
        // The spacer's height equals the bottom system-bar inset, so the last row is not drawn
        // under the navigation bar.
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
    }
}

/**
 * The preview renders only the list inside the theme, with None selected and a callback that does
 * nothing, without the bottom sheet around it.
 */
@ThemePreviews
@Composable
private fun TwsGestureDialogPreview() {
    QuantumTheme {
        GestureContent(
            currentGesture = GestureType.None,
            onGestureSelected = {}
        )
    }
}
