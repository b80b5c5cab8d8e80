/*
 * Keeps one ready-made composable that draws AscNoTtCardContent in a fixed Anc state with stub
 * callbacks.
 */
package com.galrifen.jbl.feature.asc.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galrifen.jbl.feature.asc.viewmodel.AscNoTtCardViewModel

internal val ascNoTtCardScreenLambda: @Composable () -> Unit = {
    AscNoTtCardContent(
        Modifier,
        AscNoTtCardViewModel.UiState(
            "",
            false,
            false,
            AscNoTtCardViewModel.AscState.Anc,
            true,
            true,
        ),
        { _, _ -> true },
        {},
    )
}
