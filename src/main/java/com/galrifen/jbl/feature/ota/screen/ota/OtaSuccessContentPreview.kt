/*
 * Shows OtaSuccessContent in the Compose design-time preview, wrapped in a full-size Box. It uses
 * a hand-built Success state for a headband product whose OTA state is NotReady with the NoDongle
 * reason, offering an update with a title, two descriptions and a parsed version. All callbacks
 * are no-ops.
 */
package com.galrifen.jbl.feature.ota.screen.ota

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.galrifen.jbl.core.data.datasource.model.product.EarphoneType
import com.galrifen.jbl.core.data.repository.connection.NotReadyReason
import com.galrifen.jbl.core.data.repository.connection.OtaState
import com.galrifen.jbl.core.model.data.Version
import com.galrifen.jbl.feature.ota.viewmodel.OtaViewModel

@Composable
@Preview(showBackground = true)
@Suppress("UnusedPrivateMember")
private fun OtaSuccessContentPreview() {
    // The Box fills the preview and pins its content to the top-start corner, so the screen lays
    // out from the top edge as it would on a device.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // newVersion is parsed from a string by Version.fromString. The two trailing booleans are
        // passed by position, which compiles only because the named arguments before them keep
        // their declared order.
        val uiState = OtaViewModel.UiState.Success(
            productName = "JBL Quantum650",
            pid = "2126",
            mid = 0,
            earphoneType = EarphoneType.Headband,
            otaState = OtaState.NotReady(NotReadyReason.NoDongle),
            updateTitle = "updateTitle",
            updateDescriptions = listOf("desc1", "desc2"),
            newVersion = Version.fromString("0.0.1"),
            true,
            false
        )
        // All callbacks are empty lambdas, so pressing start, cancel, retry or finish here does
        // nothing.
        OtaSuccessContent(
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
}
