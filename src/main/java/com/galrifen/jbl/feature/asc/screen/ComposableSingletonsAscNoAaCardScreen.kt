/*
 * Keeps one ready-made composable that draws AscNoAaCardContent in a fixed TalkThru state.
 */
package com.galrifen.jbl.feature.asc.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galrifen.jbl.feature.asc.viewmodel.AscNoAaCardViewModel

/**
 * The two-argument callback always returns true and the last callback does nothing, so no input
 * changes what is shown.
 */
internal val ascNoAaCardScreenLambda: @Composable () -> Unit = {
    AscNoAaCardContent(
        Modifier,
        AscNoAaCardViewModel.UiState(
            ascState = AscNoAaCardViewModel.AscState.TalkThru,
        ),
        { _, _ -> true },
        {},
    )
}
