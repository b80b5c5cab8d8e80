package com.galrifen.jbl.core.designsystem.component

import androidx.compose.ui.unit.dp

/**
 * tokens used by the ProgressIndicator associated components.
 */
internal object ProgressIndicatorTokens {
    /**
     * Values are in dp, so they scale with screen density.
     */
    val Size = 24.0.dp
    val TrackThickness = 2.0.dp
}
