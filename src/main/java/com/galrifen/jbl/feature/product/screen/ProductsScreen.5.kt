package com.galrifen.jbl.feature.product.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.galrifen.jbl.feature.product.R
import com.galrifen.jbl.feature.product.viewmodel.ProductUiState

import kotlinx.coroutines.delay

import kotlin.time.Duration.Companion.seconds

import timber.log.Timber

// Runs the Bluetooth and nearby-permission checks and shows the related dialogs.
@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun PermissionAboveS(
    thisProcessFirstIn: Boolean,
    requestingPermission: Boolean,
    showPermissionOffListDialog: Boolean,
    informUserToOpenBluetooth: Boolean,
    productUiState: ProductUiState.Success,
    permissionsState: MultiplePermissionsState,
    onBluetoothPermissionGranted: () -> Unit,
    onBluetoothDialogShown: () -> Unit,
    onShowBluetoothSettingsPage: () -> Unit,
    onShowSystemBluetoothSettingsPage: () -> Unit,
    onThisProcessFirstInChanged: (Boolean) -> Unit,
    onRequestingPermissionChanged: (Boolean) -> Unit,
    onShowNoPermissionItemChanged: (Boolean) -> Unit,
    onShowPermissionOffListDialogChanged: (Boolean) -> Unit,
    onInformUserToOpenBluetoothChanged: (Boolean) -> Unit,
    onShowCantFindChanged: (Boolean) -> Unit,
) {
    // The effects below read these, so they always call the latest lambdas without restarting when
    // the caller passes new ones.
    val currentOnThisProcessFirstInChanged by rememberUpdatedState(onThisProcessFirstInChanged)
    val currentOnRequestingPermissionChanged by rememberUpdatedState(onRequestingPermissionChanged)
    val currentOnShowNoPermissionItemChanged by rememberUpdatedState(onShowNoPermissionItemChanged)
    val currentOnShowPermissionOffListDialogChanged by rememberUpdatedState(onShowPermissionOffListDialogChanged)
    val currentOnInformUserToOpenBluetoothChanged by rememberUpdatedState(onInformUserToOpenBluetoothChanged)
    val currentOnShowCantFindChanged by rememberUpdatedState(onShowCantFindChanged)

    // Local dialog flags, reset to false whenever this composable leaves composition.
    var showBluetoothPermissionDenied by remember { mutableStateOf(false) }
    var showNearbyPermissionDialog by remember { mutableStateOf(false) }

    // if this process is first into the screen, check all permissions state
    LaunchedEffect(
        thisProcessFirstIn,
        productUiState.firstIn,
        permissionsState.shouldShowRationale,
        permissionsState.allPermissionsGranted
    ) {
        if (thisProcessFirstIn) {
            if (productUiState.firstIn) {
                // first time into the ProductsScreen
                // permissions: denied -> true; granted -> false
                showNearbyPermissionDialog = !permissionsState.allPermissionsGranted

                // With everything already granted on first entry, no dialog is shown and the grant
                // is reported right away.
                if (permissionsState.allPermissionsGranted) {
                    onBluetoothPermissionGranted()
                    onBluetoothDialogShown()
                }
            } else {
                // this is quick into the ProductsScreen by navigate back.
                if (permissionsState.shouldShowRationale) {
                    // permissions: denied -> true; granted -> false
                    showNearbyPermissionDialog = !permissionsState.allPermissionsGranted
                } else {
                    // permissions: denied -> true; granted -> false
                    showBluetoothPermissionDenied = !permissionsState.allPermissionsGranted
                }
            }
            // Clearing the flag turns this effect into a no-op on later key changes, so the entry
            // check runs once per process. It also unblocks the Bluetooth prompt effect below.
            currentOnThisProcessFirstInChanged(false)
        }
    }

    if (showNearbyPermissionDialog) {
        // Confirm marks the request as pending before launching it, so the no-permission item
        // effect below stays quiet while the system prompt is up.
        ProductsPermissionDialog(
            onCancel = { showNearbyPermissionDialog = false },
            title = R.string.location,
            content = R.string.location_permission_is_required,
            imagePainter = R.drawable.feature_product_dialog_location_image,
            confirmText = R.string.allow,
            tips = R.string.no_personal_information_will,
            onConfirm = {
                currentOnRequestingPermissionChanged(true)
                permissionsState.launchMultiplePermissionRequest()
                showNearbyPermissionDialog = false
            }
        )
    }

    if (showBluetoothPermissionDenied) {
        ProductsPermissionDialog(
            onCancel = { showBluetoothPermissionDenied = false },
            title = R.string.nearby_devices,
            content = R.string.go_to_settings_to_2,
            imagePainter = R.drawable.feature_product_dialog_nearby_devices_image,
            confirmText = R.string.go_to_settings,
            onConfirm = {
                onShowBluetoothSettingsPage()

                showBluetoothPermissionDenied = false
            }
        )
    }

    // if not request permission and not has permission dialog, show "no_bluetooth_permission_items" button
    LaunchedEffect(requestingPermission, showNearbyPermissionDialog, showBluetoothPermissionDenied) {
        // This only ever sets the flag to true; nothing in this function sets it back to false.
        if (!requestingPermission && !showNearbyPermissionDialog && !showBluetoothPermissionDenied) {
            currentOnShowNoPermissionItemChanged(true)
        }
    }

    if (showPermissionOffListDialog) {
        ProductPermissionOffListDialog(
            onCancel = { currentOnShowPermissionOffListDialogChanged(false) },
            onConfirm = {
                if (productUiState.firstIn) {
                    showNearbyPermissionDialog = true
                } else {
                    // Without a rationale due, missing permissions send the user toward the
                    // settings dialog instead of the in-app request.
                    if (permissionsState.shouldShowRationale) {
                        showNearbyPermissionDialog = true
                    } else {
                        // permissions: denied -> true; granted -> false
                        showBluetoothPermissionDenied = !permissionsState.allPermissionsGranted
                    }
                }
            }
        )
    }

    LaunchedEffect(
        thisProcessFirstIn,
        permissionsState.allPermissionsGranted,
        productUiState.isBluetoothEnable,
        informUserToOpenBluetooth
    ) {
        Timber.tag("ProductsScreen").d(
            "TurnOn Bluetooth above 12: thisProcessFirstIn=%s, permissionsState.allPermissionsGranted=%s, informUserToOpenBluetooth=%s",
            thisProcessFirstIn,
            permissionsState.allPermissionsGranted,
            informUserToOpenBluetooth
        )
        // Runs only after the entry check has finished. Clearing informUserToOpenBluetooth before
        // opening settings stops the page from opening again when this effect restarts.
        if (!thisProcessFirstIn && permissionsState.allPermissionsGranted && !productUiState.isBluetoothEnable && informUserToOpenBluetooth) {
            currentOnInformUserToOpenBluetoothChanged(false)
            onShowSystemBluetoothSettingsPage()
        }
    }
    LaunchedEffect(permissionsState.allPermissionsGranted, productUiState.isBluetoothEnable) {
        if (permissionsState.allPermissionsGranted && productUiState.isBluetoothEnable) {
            // A change in either key cancels this wait, so the flag is set only after permissions
            // and Bluetooth have both stayed on for a full 10 seconds.
            delay(10.seconds)
            currentOnShowCantFindChanged(true)
        }
    }
}
