package com.galrifen.jbl.feature.product.screen

import androidx.compose.runtime.Composable

// Preview content: the dialog with no-op callbacks.
internal val cantFindDeviceDialogPreview: @Composable () -> Unit = {
    CantFindDeviceDialog({}, {})
}
