/*
 * Previews of ConnectingDialog for one sample device with a no-op callback. The three previews
 * differ only in Status (Connecting, AuthRequired, Connected), so any visual difference between
 * them comes from the status alone.
 */
package com.galrifen.jbl.feature.product.screen

import androidx.compose.runtime.Composable

import com.galrifen.jbl.feature.product.model.UnpairedDevice

// Preview contents: the dialog for a sample device in each connection state.
internal val connectingDialogConnectingPreview: @Composable () -> Unit = {
    ConnectingDialog(
        UnpairedDevice(
            "00:00:00:00:00:00",
            "2126",
            0,
            "JBL Quantum650",
            "JBL Quantum650",
            UnpairedDevice.Status.Connecting,
        ),
        {},
    )
}

/**
 * This preview uses the same device with AuthRequired status to show how the dialog renders that
 * state.
 */
internal val connectingDialogAuthRequiredPreview: @Composable () -> Unit = {
    ConnectingDialog(
        UnpairedDevice(
            "00:00:00:00:00:00",
            "2126",
            0,
            "JBL Quantum650",
            "JBL Quantum650",
            UnpairedDevice.Status.AuthRequired,
        ),
        {},
    )
}

/**
 * This preview uses Connected status to show the dialog's final state for the same device.
 */
internal val connectingDialogConnectedPreview: @Composable () -> Unit = {
    ConnectingDialog(
        UnpairedDevice(
            "00:00:00:00:00:00",
            "2126",
            0,
            "JBL Quantum650",
            "JBL Quantum650",
            UnpairedDevice.Status.Connected,
        ),
        {},
    )
}
