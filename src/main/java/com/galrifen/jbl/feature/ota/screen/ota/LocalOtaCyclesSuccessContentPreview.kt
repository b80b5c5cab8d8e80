/*
 * Renders LocalOtaCyclesSuccessContent in the Compose design-time preview with a fixed Success
 * state and empty callbacks, so the screen can be inspected without a view model, connection or
 * device.
 */
package com.galrifen.jbl.feature.ota.screen.ota

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.galrifen.jbl.core.data.datasource.model.product.EarphoneType
import com.galrifen.jbl.core.data.repository.connection.NotReadyReason
import com.galrifen.jbl.core.data.repository.connection.OtaState
import com.galrifen.jbl.feature.ota.viewmodel.LocalOtaCyclesViewModel

/**
 * The UnusedPrivateMember warning is suppressed because nothing in the code calls this private
 * function; only the preview tooling invokes it.
 */
@Preview(showBackground = true)
@Suppress("UnusedPrivateMember")
@Composable
private fun LocalOtaCyclesSuccessContentPreview() {
    // The last two values are passed by position. Kotlin accepts this only because every earlier
    // named argument sits in its declared position.
    val uiState = LocalOtaCyclesViewModel.UiState.Success(
        productName = "JBL Quantum650",
        pid = "2126",
        mid = 0,
        earphoneType = EarphoneType.Headband,
        otaState = OtaState.NotReady(NotReadyReason.NoDongle),
        connected = true,
        finished = false,
        Int.MAX_VALUE,
        6
    )
    // Every handler is an empty lambda, so taps in the interactive preview change no state.
    LocalOtaCyclesSuccessContent(
        state = uiState,
        onBackClick = {},
        onPopToDashboard = {},
        onPopToProducts = {},
        onStartClick = {},
        onCancelClick = {},
        onRetryClick = {},
        onFinishClick = {},
    )
}
