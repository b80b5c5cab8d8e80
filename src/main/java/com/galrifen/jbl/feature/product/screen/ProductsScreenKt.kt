/*
 * Supplies design-time previews of ProductsContent. Each preview wraps it in QuantumTheme and
 * passes a ProductUiState.Success together with empty lambdas for every callback, so no
 * navigation, permission or pairing action runs. The ThemePreviews annotation marks each private
 * function for rendering by the preview tooling.
 */
package com.galrifen.jbl.feature.product.screen

import androidx.compose.runtime.Composable
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.product.model.PairedDevice
import com.galrifen.jbl.feature.product.model.ProductItem
import com.galrifen.jbl.feature.product.model.UnpairedDevice
import com.galrifen.jbl.feature.product.viewmodel.ProductUiState

/**
 * Renders the content with a Success state built entirely from its default arguments, showing
 * whatever that state defines as its baseline.
 */
@ThemePreviews
@Composable
private fun ProductContentPreview() {
    QuantumTheme {
        // onItemAction takes two strings, so its stub names both parameters explicitly; the other
        // callbacks accept bare empty blocks.
        ProductsContent(
            state = ProductUiState.Success(),
            onBack = {},
            onRetry = {},
            onRefresh = {},
            onShowStateChange = {},
            onOpenSettings = {},
            onContinue = {},
            onSearchChange = {},
            onLogout = {},
            onDismiss = {},
            onConfirm = {},
            onItemAction = { s: String, s1: String -> },
            onSkip = {},
            onPermissionResult = {},
            onPairDevice = {},
            onUnpairedDeviceClick = {}
        )
    }}
/**
 * Shows one filled product while the state flags say permissions are not granted, the initial load
 * is still running, the region is unavailable and no device is paired, so these cases can be
 * checked together.
 */
@ThemePreviews
@Composable
private fun ProductContentNoBluetoothPreview() {
    QuantumTheme {
        // The sample product lists one paired and one unpaired device while hasPairedDevice is
        // false, so the preview shows how the screen handles the flag and the lists disagreeing.
        ProductsContent(
            state = ProductUiState.Success(
                products = listOf(ProductItem(id = "Jblid",
                    name = "Sample product",
                    imei = "JBL-00102", imageUrl = "",
                    pairedDevices = listOf(PairedDevice("1", "samplename", "samplenda")),
                    unPairedDevices = listOf(
                        UnpairedDevice(
                            ssid = "JBL-001",
                            password = "password"
                        )
                    ),
                    battery = 98,
                    speakers = 2,
                    firmware = "",
                    volume = 0,
                    balance = 0,
                    bass = 0,
                    treble = 0
                )), search = "",
                allPermissionGranted = false,
                isInitialLoading = true,
                isRegionUnavailable = true,
                firstIn = true,
                hasPairedDevice = false,
                initialCheckFinished = true,
            ),
            onBack = {},
            onRetry = {},
            onRefresh = {},
            onShowStateChange = {},
            onOpenSettings = {},
            onContinue = {},
            onSearchChange = {  },
            onLogout = {},
            onDismiss = {},
            onConfirm = {},
            onItemAction = { s: String, s1: String -> },
            onSkip = {},
            onPermissionResult = {},
            onPairDevice = {},
            onUnpairedDeviceClick = {}
        )
    }
}
