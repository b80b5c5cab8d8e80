/*
 * Renders the audio source card with a fixed state: a constant device address, a mono callback
 * that always returns true, and an empty dongle action.
 */
package com.galrifen.jbl.feature.audiosource.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.galrifen.jbl.feature.audiosource.viewmodel.AudioSourceCardViewModel

internal val audioSourceCardLambda: @Composable () -> Unit = {
    AudioSourceCardContent(
        modifier = Modifier,
        uiState = AudioSourceCardViewModel.UiState(address = "00:00:00:00:00:00"),
        switchMono = remember { { _, _ -> true } },
        switchToDongle = remember { { } },
    )
}
