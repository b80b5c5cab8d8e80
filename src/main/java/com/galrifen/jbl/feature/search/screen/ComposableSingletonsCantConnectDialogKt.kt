package com.galrifen.jbl.feature.search.screen

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$CantConnectDialogKt` {
    /**
     * Renders the dialog with an empty qsgUrl and callbacks that do nothing.
     */
    val cantConnectDialogPreview: @Composable () -> Unit = {
        CantConnectDialog(
            qsgUrl = "",
            onDismissRequest = { },
            onPairingQsgClick = { _, _ -> }
        )
    }
}
