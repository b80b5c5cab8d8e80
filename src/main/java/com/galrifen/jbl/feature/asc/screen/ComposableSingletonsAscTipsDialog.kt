/*
 * Keeps a ready-made composable showing the tips dialog with every AscTipsConfig entry and a no-op
 * callback.
 */
package com.galrifen.jbl.feature.asc.screen

import androidx.compose.runtime.Composable
import com.galrifen.jbl.feature.asc.model.AscTipsConfig

internal val ascTipsDialogLambda: @Composable () -> Unit = {
    AscTipsDialog(
        AscTipsConfig.entries.toList(),
        {},
    )
}
