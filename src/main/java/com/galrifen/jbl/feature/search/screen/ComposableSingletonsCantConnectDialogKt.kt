package com.galrifen.jbl.feature.search.screen

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$CantConnectDialogKt` {
    /**
     * Renders the dialog with product name "--" and callbacks that do nothing.
     */
    val cantConnectDialogPreview: @Composable () -> Unit = {
        CantConnectDialog(
            productName = "--",
            onClickCheckQSGButton = { },
            onClickOpenContactUs = { _, _ -> }
        )
    }
}
