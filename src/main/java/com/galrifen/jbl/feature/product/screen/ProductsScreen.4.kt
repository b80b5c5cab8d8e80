package com.galrifen.jbl.feature.product.screen

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.galrifen.jbl.feature.product.model.BondedDevice
import com.galrifen.jbl.feature.product.model.ShowState
import com.galrifen.jbl.feature.product.model.UnpairedDevice
import com.galrifen.jbl.feature.product.viewmodel.ProductUiState
import timber.log.Timber

@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun ProductsSuccessContent(
    productUiState: ProductUiState.Success,
    permissions: List<String>,
    onPermissionsResult: () -> Unit,
    onPermissionGranted: () -> Unit,
    onConnectUnpairedDeviceClick: () -> Unit,
    onIgnoreUnpairedDeviceClick: (Boolean) -> Unit,
    onNeverAgainClick: () -> Unit,
    onBondedDeviceClick: (String) -> Unit,
) {
    var showNeedPermissionDialog by remember { mutableStateOf(false) }
    var shouldConnectUnpairedDeviceAfterPermissionGranted by remember { mutableStateOf(false) }
    var showState by remember { mutableStateOf(ShowState.Normal) }

    val bluetoothConnectPermissionState: MultiplePermissionsState = rememberMultiplePermissionsState(
        permissions = permissions,
        onPermissionsResult = remember(onPermissionsResult, onPermissionGranted) {
            { results: Map<String, Boolean> ->
                shouldConnectUnpairedDeviceAfterPermissionGranted = false
                onPermissionsResult()
                // An empty result map counts as all granted, because all() is true on no entries.
                if (results.values.all { it }) {
                    Timber.tag(tag = "ProductsScreen").d("onPermissionGranted")
                    onPermissionGranted()
                } else {
                    showNeedPermissionDialog = true
                }
            }
        }
    )

    var currentPairingDevice: UnpairedDevice? by remember { mutableStateOf(null) }

    val onNeverAgainConfirmClick: () -> Unit = remember(onNeverAgainClick) {
        {
            showState = ShowState.NeverAgain
            onNeverAgainClick()
        }
    }

    // A missing bonded device is reported with an empty address.
    val onBondedDeviceItemClick: (BondedDevice?) -> Unit = remember(onBondedDeviceClick) {
        { bondedDevice: BondedDevice? ->
            onBondedDeviceClick(bondedDevice?.address ?: "")
        }
    }

    UnpairedDeviceItem(
        permissionsState = bluetoothConnectPermissionState,
        productUiState = productUiState,
        pairingDevice = currentPairingDevice,
        onPairingDeviceChanged = { pairingDevice: UnpairedDevice? ->
            currentPairingDevice = pairingDevice
        },
        onConnectUnpairedDeviceClick = onConnectUnpairedDeviceClick,
        onIgnoreUnpairedDeviceClick = onIgnoreUnpairedDeviceClick
    )
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun UnpairedDeviceItem(
    permissionsState: MultiplePermissionsState,
    productUiState: ProductUiState.Success,
    pairingDevice: UnpairedDevice?,
    onPairingDeviceChanged: (UnpairedDevice?) -> Unit,
    onConnectUnpairedDeviceClick: () -> Unit,
    onIgnoreUnpairedDeviceClick: (Boolean) -> Unit,
) {
    // The remembered cancel lambda has no keys, so it reaches the latest callback through this
    // state.
    val currentOnPairingDeviceChanged by rememberUpdatedState(newValue = onPairingDeviceChanged)
    val unpairedDevice = productUiState.unpairedDevice
    // && binds tighter than ||, so this proceeds only when every permission is granted and either
    // Bluetooth is on, or the device runs below Android 12 with location on.
    if (!permissionsState.allPermissionsGranted || !(Build.VERSION.SDK_INT < Build.VERSION_CODES.S && productUiState.isLocationEnable || productUiState.isBluetoothEnable)) {
        return
    }
    // The device from the UI state wins; the locally kept pairing device is only a fallback.
    val currentDevice: UnpairedDevice? = unpairedDevice ?: pairingDevice
    // Keyed on both devices, so it logs once per change, not on every recomposition.
    LaunchedEffect(unpairedDevice, pairingDevice) {
        Timber.tag(tag = "ProductsScreen").d("pairing: unpairedDevice=%s, pairingDevice=%s", unpairedDevice, pairingDevice)
        Timber.tag(tag = "ProductsScreen").d("pairing: currentDevice=%s", currentDevice)
    }

    if (currentDevice == null) {
        return
    }
    // This sits after the early returns, so it resets to false whenever they skip it.
    var setupLaterShown: Boolean by remember { mutableStateOf(value = false) }
    if (currentDevice.status == UnpairedDevice.Status.Idle) {
        // Idle clears the fallback, so a later null unpairedDevice shows no dialog.
        currentOnPairingDeviceChanged(null)
        if (!setupLaterShown) {
            PairDialog(
                unpairedDevice = currentDevice,
                onSetUpLaterClick = remember { { setupLaterShown = true } },
                onConnectUnpairedDeviceClick = remember(onConnectUnpairedDeviceClick) {
                    { onConnectUnpairedDeviceClick() }
                }
            )
        } else {
            SetupLaterDialog(
                onKeepConnectionGoIdleClick = remember(onIgnoreUnpairedDeviceClick) { { onIgnoreUnpairedDeviceClick(true) } },
                onKeepConnectionGoNormalClick = remember(onIgnoreUnpairedDeviceClick) { { onIgnoreUnpairedDeviceClick(false) } }
            )
        }
    } else if (currentDevice.status == UnpairedDevice.Status.Connecting || currentDevice.status == UnpairedDevice.Status.AuthRequired || currentDevice.status == UnpairedDevice.Status.Connected) {
        if ((currentDevice.status == UnpairedDevice.Status.Connecting || currentDevice.status == UnpairedDevice.Status.AuthRequired) && pairingDevice == null) {
            // Stores a copy marked Connected as the fallback, so the ConnectingDialog stays up if
            // the state's unpairedDevice later turns null.
            currentOnPairingDeviceChanged(unpairedDevice?.copy(status = UnpairedDevice.Status.Connected))
        }
        if (setupLaterShown) {
            // Reset so the next Idle shows PairDialog rather than SetupLaterDialog.
            setupLaterShown = false
        }
        ConnectingDialog(
            unpairedDevice = currentDevice,
            onCancelConnectingClick = remember {
                { currentOnPairingDeviceChanged(null) }
            }
        )
    } else if (currentDevice.status == UnpairedDevice.Status.Failed) {
        // Failed also clears the fallback, so the failure dialog follows only the UI state.
        currentOnPairingDeviceChanged(null)
        if (setupLaterShown) {
            setupLaterShown = false
        }
        ConnectFailedDialog(
            unpairedDevice = currentDevice,
            onKeepConnectionGoIdleClick = remember(onIgnoreUnpairedDeviceClick) { { onIgnoreUnpairedDeviceClick(true) } },
            onKeepConnectionGoNormalClick = remember(onIgnoreUnpairedDeviceClick) { { onIgnoreUnpairedDeviceClick(false) } }
        )
    }
}
