package com.galrifen.jbl.feature.product.screen

import android.Manifest
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.galrifen.jbl.core.data.api.bluetooth.bluetoothPermissions
import com.galrifen.jbl.core.designsystem.icon.Add
import com.galrifen.jbl.core.designsystem.icon.BluetoothOff
import com.galrifen.jbl.core.designsystem.icon.GpsOff
import com.galrifen.jbl.core.designsystem.icon.PermissionDenied
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.UserProfileButton
import com.galrifen.jbl.core.ui.component.UserProfileButtonData
import com.galrifen.jbl.feature.product.R
import com.galrifen.jbl.feature.product.model.Banner
import com.galrifen.jbl.feature.product.model.BondedDevice
import com.galrifen.jbl.feature.product.model.ShowState
import com.galrifen.jbl.feature.product.model.Status
import com.galrifen.jbl.feature.product.model.UnpairedDevice
import com.galrifen.jbl.feature.product.viewmodel.ProductUiState
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds
import timber.log.Timber

/**
 * Body of the products screen once loading has succeeded. It owns the permission, scan-timeout,
 * dialog and auto-navigation state; child composables change that state only through the callbacks
 * passed to them.
 */
@Composable
private fun ProductsSuccessContent(
    productUiState: ProductUiState.Success,
    onBackClick: () -> Unit,
    onItemClick: (BondedDevice) -> Unit,
    onBluetoothPermissionGranted: () -> Unit,
    onBluetoothDialogShown: () -> Unit,
    onShowDashboardPage: (String) -> Unit,
    onShowBluetoothSettingsPage: () -> Unit,
    onShowAppLocationSettingsPage: () -> Unit,
    onShowSystemBluetoothSettingsPage: () -> Unit,
    onShowSystemLocationSettingsPage: () -> Unit,
    onConnectUnpairedDeviceClick: () -> Unit,
    onIgnoreUnpairedDeviceClick: (autoIgnore: Boolean) -> Unit,
    onAddClick: () -> Unit,
    onBannerClick: (Banner, appName: String) -> Unit,
    onConnectionGuideClick: () -> Unit,
    onUserProfileClick: (String?) -> Unit,
) {
    // Saved across recreation so a restored screen does not repeat the dashboard jump for the same
    // device.
    val lastConnectedDeviceAddress = rememberSaveable { mutableStateOf<String?>(value = null) }

    // Set to false in onDispose. A later visit then starts with false, unless the GPS item resets
    // it to true.
    val thisProcessFirstIn = rememberSaveable {
        // 语义: 是否为(本进程)第一次进入
        mutableStateOf(value = true)
    }

    DisposableEffect(key1 = Unit) {
        Timber.tag(tag = "ProductsScreen").d(
            "onAppear: thisProcessFirstIn=%s",
            thisProcessFirstIn.component1(),
        )
        onDispose {
            // 用于记录最后离开这个页面的状态
            thisProcessFirstIn.component2().invoke(false)
        }
    }

    val bluetoothFlag = rememberSaveable {
        mutableStateOf(value = true)
    }

    // Starts false, so the grant item stays hidden until a result leaves a required permission
    // partly denied.
    val grantShown = rememberSaveable { mutableStateOf(value = false) }

    val locationFlag = rememberSaveable { mutableStateOf(value = false) }

    // 语义: 用于标记是否是申请权限回来
    val resultFlag = remember { mutableStateOf(value = false) }

    // 语义: 是否显示 "找不到产品" View
    val cantFindProduct = rememberSaveable {
        mutableStateOf(value = false)
    }

    // Any key change cancels a running 10 second wait. Once cantFindProduct becomes true, the
    // effect restarts and skips the wait. Losing Bluetooth, location, permission or the "no
    // device" condition resets it to false.
    LaunchedEffect(
        productUiState.bondedDevice,
        productUiState.unpairedDevice,
        productUiState.isBluetoothEnable,
        productUiState.isLocationEnable,
        productUiState.isBluetoothPermissionGranted,
        cantFindProduct.component1(),
    ) {
        if (productUiState.isBluetoothEnable && productUiState.isLocationEnable && productUiState.isBluetoothPermissionGranted && productUiState.bondedDevice == null && productUiState.unpairedDevice == null) {
            if (cantFindProduct.component1().not()) {
                // 10 秒超时
                delay(10.seconds)
                cantFindProduct.component2().invoke(true)
            }
        } else {
            cantFindProduct.component2().invoke(false)
        }
    }

    // 语义: "找不到产品" dialog 的显示状态
    val cantFindDeviceDialogShowState = rememberSaveable { mutableStateOf(value = ShowState.HaveNot) }

    // The dialog moves from HaveNot to Show only once the timeout has fired with still no device.
    // As soon as any bonded or unpaired device appears, the state becomes NeverAgain, which also
    // hides a dialog already showing.
    LaunchedEffect(
        cantFindProduct.component1(),
        productUiState.bondedDevice,
        productUiState.unpairedDevice,
        cantFindDeviceDialogShowState.component1(),
    ) {
        if (cantFindDeviceDialogShowState.component1() == ShowState.HaveNot) {
            if (cantFindProduct.component1()) {
                if (productUiState.bondedDevice == null && productUiState.unpairedDevice == null) {
                    // 显示 "找不到产品" dialog
                    cantFindDeviceDialogShowState.component2().invoke(ShowState.Show)
                }
            }
        }

        if (productUiState.bondedDevice != null || productUiState.unpairedDevice != null) {
            // 修改为已显示(不再显示)
            cantFindDeviceDialogShowState.component2().invoke(ShowState.NeverAgain)
        }
    }

    // Handles the system result. An empty result map counts as fully granted, because all() is
    // true on an empty map. When every permission is denied, the grant item is hidden. When only
    // some are denied, it is shown if scan or connect is denied, or, below API 31, if a location
    // permission is denied.
    val permissionsState = rememberMultiplePermissionsState(
        permissions = bluetoothPermissions,
        onPermissionsResult = { result: Map<String, Boolean> ->
            onBluetoothDialogShown.invoke()

            // 首先判断权限是否已经被全部赋予
            val isPermissionGranted = result.values.all { it }

            if (isPermissionGranted) {
                onBluetoothPermissionGranted.invoke()

                // 是否是申请权限回来
                resultFlag.component2().invoke(true)
            } else {
                if (result.all { it.value.not() }) {
                    grantShown.component2().invoke(false)
                } else {
                    result.forEach { (permission, isGranted) ->
                        if (isGranted.not()) {
                            if (permission == Manifest.permission.BLUETOOTH_SCAN || permission == Manifest.permission.BLUETOOTH_CONNECT) {
                                grantShown.component2().invoke(true)
                            }

                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                                if (permission == Manifest.permission.ACCESS_FINE_LOCATION || permission == Manifest.permission.ACCESS_COARSE_LOCATION) {
                                    grantShown.component2().invoke(true)
                                }
                            }
                        }
                    }
                }
            }
        }
    )

    val permissionRequested = rememberSaveable { mutableStateOf(value = false) }

    // Also fires on first composition if permissions are already held. After a grant made in the
    // dialog, onBluetoothPermissionGranted can run both here and in the result callback.
    LaunchedEffect(permissionsState.allPermissionsGranted) {
        if (permissionsState.allPermissionsGranted) {
            onBluetoothPermissionGranted.invoke()
        }
    }

    // Values are read here and passed down. Children write back only through the change callbacks.
    val firstIn = thisProcessFirstIn.component1()

    val resultFlag0 = resultFlag.component1()

    val permissionRequested0 = permissionRequested.component1()

    val bluetoothFlag0 = bluetoothFlag.component1()

    // API 31 moved Bluetooth access to BLUETOOTH_SCAN/CONNECT. Below it, location permission and
    // location services also gate discovery.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PermissionAboveS(
            firstIn = firstIn,
            resultFlag = resultFlag0,
            permissionRequested = permissionRequested0,
            bluetoothFlag = bluetoothFlag0,
            success = productUiState,
            permissionsState = permissionsState,
            onBluetoothPermissionGranted = onBluetoothPermissionGranted,
            onBluetoothDialogShown = onBluetoothDialogShown,
            onShowBluetoothSettingsPage = onShowBluetoothSettingsPage,
            onShowSystemBluetoothSettingsPage = onShowSystemBluetoothSettingsPage,
            onFirstInChange = { first ->
                thisProcessFirstIn.component2().invoke(first)
            },
            onResultFlagChange = { resultFlag0 ->
                resultFlag.component2().invoke(resultFlag0)
            },
            onGrantShownChange = { grantShown0 ->
                grantShown.component2().invoke(grantShown0)
            },
            onPermissionRequestedChange = { permissionRequested0 ->
                permissionRequested.component2().invoke(permissionRequested0)
            },
            onBluetoothFlagChange = { bluetoothFlag0 ->
                bluetoothFlag.component2().invoke(bluetoothFlag0)
            },
            onLocationFlagChange = { locationFlag0 ->
                locationFlag.component2().invoke(locationFlag0)
            }
        )
    } else {
        PermissionBelowS(
            firstIn = firstIn,
            resultFlag = resultFlag0,
            permissionRequested = permissionRequested0,
            bluetoothFlag = bluetoothFlag0,
            success = productUiState,
            permissionsState = permissionsState,
            onBluetoothPermissionGranted = onBluetoothPermissionGranted,
            onBluetoothDialogShown = onBluetoothDialogShown,
            onShowAppLocationSettingsPage = onShowAppLocationSettingsPage,
            onShowSystemBluetoothSettingsPage = onShowSystemBluetoothSettingsPage,
            onShowSystemLocationSettingsPage = onShowSystemLocationSettingsPage,
            onFirstInChange = { first ->
                thisProcessFirstIn.component2().invoke(first)
            },
            onGrantShownChange = { grantShown0 ->
                grantShown.component2().invoke(grantShown0)
            },
            onPermissionRequestedChange = { permissionRequested0 ->
                permissionRequested.component2().invoke(permissionRequested0)
            },
            onBluetoothFlagChange = { bluetoothFlag0 ->
                bluetoothFlag.component2().invoke(bluetoothFlag0)
            },
            onLocationFlagChange = { locationFlag0 ->
                locationFlag.component2().invoke(locationFlag0)
            }
        )
    }

    // Only a bonded device whose status is Connected counts. Any other status leaves this null.
    val connectedDevice = productUiState.bondedDevice?.takeIf { it.status == Status.Connected }

    // Plain remember, so the selection is lost on recreation, unlike the saveable flags above.
    val unpairedDevice = remember { mutableStateOf<UnpairedDevice?>(null) }

    // While an unpaired device is selected, auto-navigation is suppressed and the last address is
    // reset.
    if (connectedDevice != null && unpairedDevice.component1() == null) {
        // Keyed on the address, so a different connected device cancels any pending delay and
        // starts over.
        LaunchedEffect(key1 = connectedDevice.address) {
            Timber.tag(tag = "ProductsScreen").d(
                "lastConnectedDeviceAddress=%s, connectedDevice=%s",
                lastConnectedDeviceAddress.component1(),
                connectedDevice
            )

            if (lastConnectedDeviceAddress.component1() != connectedDevice.address) {
                // 延时 1 秒钟跳转
                delay(duration = 1.seconds)

                onShowDashboardPage.invoke(connectedDevice.address)
            }

            lastConnectedDeviceAddress.component2().invoke(connectedDevice.address)
        }
    } else {
        // Cleared whenever no device is connected or an unpaired device is selected, so a later
        // connection to the same address navigates again.
        lastConnectedDeviceAddress.component2().invoke(null)
    }

    // Both dismiss and the guide button set NeverAgain, so the dialog appears at most once per
    // saved state.
    if (cantFindDeviceDialogShowState.component1() == ShowState.Show) {
        CantFindDeviceDialog(
            onDismiss = {
                cantFindDeviceDialogShowState.component2().invoke(ShowState.NeverAgain)
            },
            onGuideClick = {
                cantFindDeviceDialogShowState.component2().invoke(ShowState.NeverAgain)
                onConnectionGuideClick.invoke()
            }
        )
    }

    // 禁用 Back 按钮
    BackHandler(
        enabled = false,
        onBack = onBackClick
    )

    val selectedUnpairedDevice = unpairedDevice.component1()

    UnpairedDeviceItem(
        permissionsState = permissionsState,
        success = productUiState,
        unpairedDevice = selectedUnpairedDevice,
        onUnpairedDeviceChange = { device ->
            unpairedDevice.component2().invoke(device)
        },
        onConnectUnpairedDeviceClick = onConnectUnpairedDeviceClick,
        onIgnoreUnpairedDeviceClick = onIgnoreUnpairedDeviceClick
    )

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = QuantumTheme.colorScheme.bg0),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Pushes the header below the status bar or cutout, since the root column fills the whole
        // window.
        Spacer(modifier = Modifier.windowInsetsTopHeight(insets = WindowInsets.safeDrawing))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = 64.dp),
            contentAlignment = Alignment.TopStart
        ) {
            AsyncImage(
                model = R.drawable.feature_product_jbl_logo,
                contentDescription = null,
                modifier = Modifier.align(alignment = Alignment.Center),
                contentScale = ContentScale.Fit,
            )

            // Preset profiles are identified by id. Custom ones are drawn from color only, with no
            // name.
            UserProfileButton(
                data = if (productUiState.currentProfile.isPreset) {
                    UserProfileButtonData.Preset(
                        id = productUiState.currentProfile.id,
                    )
                } else {
                    UserProfileButtonData.Custom(
                        color = productUiState.currentProfile.color,
                        name = null,
                    )
                },
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .size(size = 28.dp)
                    .align(alignment = Alignment.CenterEnd)
                    .clickable {
                        // Passes null when no device is connected.
                        onUserProfileClick.invoke(connectedDevice?.address)
                    },
            )
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Read in composable scope because the onClick lambda below cannot call
            // stringResource.
            val appName = stringResource(R.string.app_name)

            ProductBanner(
                modifier = Modifier
                    .padding(top = 32.dp, bottom = 28.dp)
                    .fillMaxWidth(),
                data = productUiState.bannerInfo,
                onClick = {
                    onBannerClick.invoke(it, appName)
                }
            )

            Row(
                modifier = Modifier
                    .height(height = 40.dp)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.my_products),
                    style = QuantumTheme.typography.heading1.copy(
                        shadow = Shadow(
                            color = Color(0xFF6100FF),
                            offset = Offset(x = 6f, y = 6f),
                            blurRadius = 15f
                        )
                    ),
                )

                Spacer(modifier = Modifier.weight(weight = 1f))

                Icon(
                    imageVector = QuantumIcons.Add,
                    contentDescription = "add",
                    modifier = Modifier
                        .size(size = 20.dp)
                        .clickable(
                            onClick = onAddClick,
                        ),
                )
            }

            // Display order: missing permission (shown only if grantShown), then location off
            // below API 31, then Bluetooth off, then the scanning view or the bonded device.
            if (permissionsState.allPermissionsGranted.not()) {
                if (grantShown.component1()) {
                    // Only raises permissionRequested, which is passed to the API-specific
                    // permission composable.
                    ProductLostPermissionItem(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        icon = QuantumIcons.PermissionDenied,
                        descriptionResId = R.string.grant_permission_to_discover,
                        buttonTextResId = R.string.grant,
                        onClick = {
                            permissionRequested.component2().invoke(true)
                        }
                    )
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && productUiState.isLocationEnable.not()) {
                    // Setting firstIn back to true is the only action here. It feeds the
                    // first-entry logic of PermissionBelowS.
                    ProductLostPermissionItem(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(16.dp),
                        icon = QuantumIcons.GpsOff,
                        descriptionResId = R.string.turn_on_gps_to,
                        buttonTextResId = R.string.turn_on,
                        onClick = {
                            thisProcessFirstIn.component2().invoke(true)
                        }
                    )
                } else if (productUiState.isBluetoothEnable.not()) {
                    ProductLostPermissionItem(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(16.dp),
                        icon = QuantumIcons.BluetoothOff,
                        descriptionResId = R.string.turn_on_bluetooth_to,
                        buttonTextResId = R.string.turn_on,
                        onClick = {
                            onShowSystemBluetoothSettingsPage.invoke()
                        }
                    )
                } else {
                    val bondedDevice = productUiState.bondedDevice

                    // With no bonded device, the scanning view shows the "can't find" state after
                    // the timeout.
                    if (bondedDevice == null) {
                        ScanningView(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .padding(16.dp),
                            cantFindProduct = cantFindProduct.component1(),
                            onClickAdd = onAddClick
                        )
                    } else {
                        ProductItem(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            bondedDevice = bondedDevice,
                            onClick = {
                                onItemClick.invoke(bondedDevice)
                            }
                        )
                    }
                }
            }

            // Bottom inset inside the scroll content lets the last item scroll clear of the
            // navigation bar.
            Spacer(modifier = Modifier.windowInsetsPadding(insets = WindowInsets.safeDrawing.only(sides = WindowInsetsSides.Bottom)))
        }
    }
}
