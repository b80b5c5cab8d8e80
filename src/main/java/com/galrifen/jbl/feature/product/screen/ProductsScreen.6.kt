package com.galrifen.jbl.feature.product.screen

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.galrifen.jbl.feature.product.R
import com.galrifen.jbl.feature.product.viewmodel.ProductUiState
import kotlinx.coroutines.delay
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

// Handles the Bluetooth and location permission flow: runs the permission side effects
// and shows the matching permission dialogs.
@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun PermissionBelowS(
    thisProcessFirstIn: Boolean,
    requestingPermission: Boolean,
    showPermissionOffListDialog: Boolean,
    informUserToOpenBluetooth: Boolean,
    productUiState: ProductUiState.Success,
    permissionsState: MultiplePermissionsState,
    onBluetoothPermissionGranted: () -> Unit,
    onBluetoothDialogShown: () -> Unit,
    onShowAppLocationSettingsPage: () -> Unit,
    onShowSystemBluetoothSettingsPage: () -> Unit,
    onShowSystemLocationSettingsPage: () -> Unit,
    onThisProcessFirstInChanged: (Boolean) -> Unit,
    onShowNoPermissionItemChanged: (Boolean) -> Unit,
    onShowPermissionOffListDialogChanged: (Boolean) -> Unit,
    onInformUserToOpenBluetoothChanged: (Boolean) -> Unit,
    onShowCantFindChanged: (Boolean) -> Unit,
) {

    // Keep the latest callbacks for the effects below
    val rememberedUseEffect0OldState by rememberUpdatedState(
        newValue = onThisProcessFirstInChanged
    )
    val rememberedUseEffect1OldState by rememberUpdatedState(
        newValue = onShowNoPermissionItemChanged
    )
    val rememberedUseEffect2OldState by rememberUpdatedState(
        newValue = onShowPermissionOffListDialogChanged
    )
    val rememberedUseEffect3OldState by rememberUpdatedState(
        newValue = onInformUserToOpenBluetoothChanged
    )
    val rememberedUseEffect4OldState by rememberUpdatedState(
        newValue = onShowCantFindChanged
    )

    // States in PermissionBelowS only
    val showLocationPermissionDialog = remember { mutableStateOf(false) }
    val showLocationPermissionDenied = remember { mutableStateOf(false) }

    // Starts true and is set false the first time permissions are granted, so the location-off
    // dialog appears at most once while this composable stays in composition.
    val informUserToOpenGPS = remember { mutableStateOf(true) }
    val showLocationOffDialog = remember { mutableStateOf(false) }

    LaunchedEffect(
        thisProcessFirstIn,
        productUiState.firstIn,
        permissionsState.allPermissionsGranted,
        permissionsState.shouldShowRationale
    ) {
        if (thisProcessFirstIn) {
            if (productUiState.firstIn) {
                // On the first-ever launch, ask with the in-app dialog only if something is
                // missing; if all are already granted, report both granted and shown at once.
                showLocationPermissionDialog.value = !permissionsState.allPermissionsGranted

                if (permissionsState.allPermissionsGranted) {
                    onBluetoothPermissionGranted()
                    onBluetoothDialogShown()
                }
            } else {
                if (permissionsState.shouldShowRationale) {
                    showLocationPermissionDialog.value = !permissionsState.allPermissionsGranted
                } else {
                    // With no rationale pending, R and above re-issue the system request directly,
                    // while older versions show the dialog that leads to app settings.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        permissionsState.launchMultiplePermissionRequest()

                    }else{
                        showLocationPermissionDenied.value = !permissionsState.allPermissionsGranted
                    }
                }
            }
            // Cleared even when no dialog was shown, so the permission prompt is not re-run on
            // later recompositions.
            rememberedUseEffect0OldState.invoke(false)
        }
    }

    LaunchedEffect(
        thisProcessFirstIn,
        permissionsState.allPermissionsGranted,
        informUserToOpenGPS.value,
        productUiState.isLocationEnable
    ) {
        if (!thisProcessFirstIn) {
            if (permissionsState.allPermissionsGranted) {
                if (informUserToOpenGPS.value) {
                    informUserToOpenGPS.value = false
                    showLocationOffDialog.value = !productUiState.isLocationEnable
                }
            }
        }
    }

    LaunchedEffect(
        requestingPermission,
        showLocationPermissionDialog.value,
        showLocationPermissionDenied.value
    ) {
        // The no-permission item is enabled only when no request or location dialog is pending, so
        // it never shows under an open prompt.
        if (!requestingPermission && !showLocationPermissionDialog.value && !showLocationPermissionDenied.value) {
            rememberedUseEffect1OldState.invoke(true)
        }
    }

    LaunchedEffect(
        thisProcessFirstIn,
        permissionsState.allPermissionsGranted,
        productUiState.isLocationEnable,
        informUserToOpenBluetooth
    ) {
        Timber.tag(tag = "ProductsScreen")
            .d(
                "TurnOn Bluetooth below 12: thisProcessFirstIn=%s, permissionsState.allPermissionsGranted=%s, productUiState.isLocationEnable=%s, informUserToOpenBluetooth=%s",
                thisProcessFirstIn,
                permissionsState.allPermissionsGranted,
                productUiState.isLocationEnable,
                informUserToOpenBluetooth
            )
        if (!thisProcessFirstIn) {
            if (
                permissionsState.allPermissionsGranted &&
                productUiState.isLocationEnable
            ) {
                if (informUserToOpenBluetooth) {
                    // Cleared before opening settings so a re-run of this effect, with the same
                    // permission and location values, does not open the Bluetooth page again.
                    rememberedUseEffect3OldState.invoke(false)
                    onShowSystemBluetoothSettingsPage()
                }
            }
        }
    }

    LaunchedEffect(
        permissionsState.allPermissionsGranted,
        productUiState.isBluetoothEnable,
        productUiState.isLocationEnable
    ) {
        if (permissionsState.allPermissionsGranted &&
            productUiState.isBluetoothEnable &&
            productUiState.isLocationEnable
        ) {
            // Any change to the keys during this wait cancels the effect, so the can't-find flag
            // is set only after permissions, Bluetooth and location have all held for 10 seconds.
            delay(10.seconds)
            rememberedUseEffect4OldState.invoke(true)

        }
    }

    if (showLocationPermissionDialog.value) {
        ProductsPermissionDialog(
            onDismissRequest = {
                showLocationPermissionDialog.value = false
                rememberedUseEffect1OldState.invoke(true)
            },
            titleText = R.string.location,
            subtitleText = R.string.location_permission_is_required,
            imageId = R.drawable.feature_product_dialog_location_image,
            allowTextId = R.string.allow,
            noPersonalText = R.string.no_personal_information_will,
            onAllow = {
                permissionsState.launchMultiplePermissionRequest()
                showLocationPermissionDialog.value = false
            }
        )
    }

    if (showLocationPermissionDenied.value) {
        ProductsPermissionDialog(
            onDismissRequest = {
                showLocationPermissionDenied.value = false
            },
            titleText = R.string.location,
            subtitleText = R.string.go_to_settings_to,
            imageId = R.drawable.feature_product_dialog_location_rationale_image,
            allowTextId = R.string.go_to_settings,
            onAllow = {
                onShowAppLocationSettingsPage()
                showLocationPermissionDenied.value = false
            }
        )
    }

    if (showPermissionOffListDialog) {
        ProductPermissionOffListDialog(
            onDismissRequest = { rememberedUseEffect2OldState.invoke(false) },
            onTurnOn = {
                if (productUiState.isLocationEnable.not()) {
                    // With location services off, the turn-on action does nothing; permissions are
                    // not prompted.
                    return@ProductPermissionOffListDialog
                }

                if (!permissionsState.allPermissionsGranted) {
                    // A pending rationale uses the in-app request dialog; otherwise the system
                    // will not ask again, so the user is sent toward app settings.
                    if (permissionsState.shouldShowRationale) {
                        showLocationPermissionDialog.value = true
                    } else {
                        showLocationPermissionDenied.value = true
                    }
                }
            }
        )
    }

    if (showLocationOffDialog.value) {
        LocationOffDialog(
            onDismissRequest = {
                showLocationOffDialog.value = false
            },
            onTurnOnGPS = {
                showLocationOffDialog.value = false
                onShowSystemLocationSettingsPage()
            }
        )
    }
}
