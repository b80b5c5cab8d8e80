/*
 * Shows a card of fixed call-control gesture help. CallControlCard puts CallControlComponent
 * inside a QuantumCard with the theme's bg2 color. The component stacks a title over two
 * TabChooserItem rows, one for double-tap and one for tap-and-hold. Nothing here holds state or
 * takes callbacks, so the card's content comes only from string resources and the theme.
 */
package com.galrifen.jbl.feature.gesture.component.tws

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.component.QuantumCard
import com.galrifen.jbl.core.designsystem.icon.GestureDoubleTap
import com.galrifen.jbl.core.designsystem.icon.GestureTapHold
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.gesture.R

@Composable
fun CallControlCard(
    modifier: Modifier = Modifier
) {
    // The call controls go in as the card's content, and the caller's modifier applies
    // to the whole card.
    QuantumCard(
        modifier = modifier,
        containerColor = QuantumTheme.colorScheme.bg2,
        content = { CallControlComponent() },
    )
}

/**
 * The call controls: a title and the double-tap and tap-and-hold actions during calls.
 */
@Composable
private fun CallControlComponent() {
    // The 16dp padding sits inside the card, and the 24dp spacing goes between the title and each
    // of the two rows.
    Column(
        Modifier.padding(16.dp),
        Arrangement.spacedBy(24.dp),
    ) {
        Text(
            stringResource(R.string.call_voice_chat_control),
            Modifier.fillMaxWidth(),
            style = QuantumTheme.typography.body1,
        )
        // The arguments are positional: icon, gesture name, then the action for an incoming call,
        // then the action during an ongoing call.
        TabChooserItem(
            QuantumIcons.GestureDoubleTap,
            stringResource(R.string.double_tap),
            stringResource(R.string.answer_incoming_call),
            stringResource(R.string.hang_up_ongoing_call),
            Modifier.fillMaxWidth(),
        )
        // Uses the same argument order as the double-tap row, so the incoming-call action (reject)
        // must come before the in-call action (mute or unmute).
        TabChooserItem(
            QuantumIcons.GestureTapHold,
            stringResource(R.string.tap_hold),
            stringResource(R.string.reject_incoming_call),
            stringResource(R.string.mute_unmute_microphone_during),
            Modifier.fillMaxWidth(),
        )
    }
}
