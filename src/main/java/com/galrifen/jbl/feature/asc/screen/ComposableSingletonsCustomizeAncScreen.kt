/*
 * Keeps two ready-made composables: an empty placeholder and one that draws CustomizeAncContent
 * from a fixed UiState.
 */
package com.galrifen.jbl.feature.asc.screen

import androidx.compose.runtime.Composable
import com.galrifen.jbl.feature.asc.viewmodel.CustomizeAncViewModel

/**
 * The empty body renders nothing.
 */
internal val customizeAncScreenPlaceholderLambda: @Composable () -> Unit = {
}

/**
 * All six callbacks do nothing, so the content stays static.
 */
internal val customizeAncScreenLambda: @Composable () -> Unit = {
    CustomizeAncContent(
        CustomizeAncViewModel.UiState(
            "00:00:00:00:00:00",
        ),
        {},
        {},
        {},
        {},
        {},
        {},
    )
}
