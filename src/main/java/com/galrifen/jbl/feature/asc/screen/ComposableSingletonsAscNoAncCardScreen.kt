/*
 * Keeps one ready-made composable that draws AscNoAncCardContent in a fixed TalkThru state.
 */
package com.galrifen.jbl.feature.asc.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galrifen.jbl.feature.asc.viewmodel.AscNoAncCardViewModel

/**
 * The two-argument callback always returns true and the last callback does nothing, so no input
 * changes what is shown.
 */
internal val ascNoAncCardScreenLambda: @Composable () -> Unit = {
    AscNoAncCardContent(
        Modifier,
        AscNoAncCardViewModel.UiState(
            ascState = AscNoAncCardViewModel.AscState.TalkThru,
        ),
        { _, _ -> true },
        {},
    )
}
