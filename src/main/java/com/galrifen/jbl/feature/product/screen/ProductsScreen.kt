/*
 * Builds the products screen. ProductsScreen collects ProductUiState from ProductsViewModel only
 * while the screen is resumed, forwards resume and pause events to the view model, and passes the
 * state and callbacks to ProductsContent. ProductsContent shows a spinner while loading and
 * ProductsSuccessContent on success. ProductsSuccessContent keeps the saved screen flags and hands
 * them, with setter lambdas, to PermissionAboveS or PermissionBelowS, chosen by whether the OS is
 * Android 12 (API S) or later. Those composables run the permission and settings prompts, gated by
 * thisProcessFirstIn: the first-entry check runs only while it is true and then clears it, and the
 * Bluetooth and GPS prompts wait until it is false. UnpairedDeviceItem draws the pairing dialogs,
 * and a Connected bonded device opens the dashboard after one second.
 */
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
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.galrifen.jbl.core.data.api.bluetooth.bluetoothPermissions
import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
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
import com.galrifen.jbl.feature.product.viewmodel.ProductsViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * This is a getter, not a stored value, so Timber.tag runs on every access. Timber applies a tag
 * only to the next log call, so each logger.d call here gets the "ProductsScreen" tag.
 */
private val logger get() = Timber.tag("ProductsScreen")

/**
 * Entry composable. It resolves the view model through Koin by default, logs each state change,
 * binds lifecycle events and adapts view-model methods and navigation lambdas into the callbacks
 * ProductsContent expects.
 */
@Composable
fun ProductsScreen(
    productsViewModel: ProductsViewModel = koinViewModel(),
    onBackClick: () -> Unit,
    onShowDashboardPage: (macAddress: String) -> Unit,
    onShowAppBluetoothSettingsPage: () -> Unit,
    onShowAppLocationSettingsPage: () -> Unit,
    onShowSystemBluetoothSettingsPage: () -> Unit,
    onShowSystemLocationSettingsPage: () -> Unit,
    onAddClick: () -> Unit,
onBannerClick: (jumpUrl: String,title:String) -> Unit,
    onConnectionGuideClick: () -> Unit,
    onUserProfileClick: (displayName: String?) -> Unit,
) {
    // With minActiveState RESUMED, collection stops when the screen pauses and starts again on
    // resume. While paused the last collected value stays on screen, so state pushed in the
    // background appears only after the next resume.
    val productUiState by productsViewModel.productUiState.collectAsStateWithLifecycle(
        minActiveState = Lifecycle.State.RESUMED
    )

    // Keyed on the whole state object, so a log line is written each time a new state value
    // arrives.
    LaunchedEffect(productUiState) {
        logger.d("state=${productUiState}")
    }

    // The composition's lifecycle owner, usually the navigation back-stack entry or the activity,
    // drives onAppStart and onAppStop.
    val owner = LocalLifecycleOwner.current
    BindOnAppStartStop(owner, productsViewModel)

    // Item clicks log the device name and then navigate with the device address. Banner clicks
    // send the analytics event before calling the outer handler with the banner's jumpUrl and the
    // title.
    ProductsContent(
        state = productUiState,
        onBackClick = onBackClick,
        onItemClick = { device ->
            logger.d("device.name=${device.name}")
            onShowDashboardPage(device.address)
        },
        onBluetoothPermissionGranted = productsViewModel::onBluetoothPermissionGranted,
        onBluetoothDialogShown = productsViewModel::onBluetoothDialogShown,
        onShowDashboardPage = onShowDashboardPage,
        onShowBluetoothSettingsPage = onShowAppBluetoothSettingsPage,
        onShowAppLocationSettingsPage = onShowAppLocationSettingsPage,
        onShowSystemBluetoothSettingsPage = onShowSystemBluetoothSettingsPage,
        onShowSystemLocationSettingsPage = onShowSystemLocationSettingsPage,
        onConnectUnpairedDeviceClick = productsViewModel::connectUnpairedDevice,
        onIgnoreUnpairedDeviceClick = productsViewModel::removeUnpairedDevice,
        onAddClick = onAddClick,
        onBannerClick = { banner, title ->
            productsViewModel.analyticsBannerClick(banner)
            onBannerClick(banner.jumpUrl, title)
        },
        onConnectionGuideClick = onConnectionGuideClick,
        onUserProfileClick = onUserProfileClick,
    )
}

/**
 * 화면의 [LifecycleOwner]에 수명주기 관찰자를 부착/해제하는 [DisposableEffect] 로직 분리.
 *
 * - [Lifecycle.Event.ON_RESUME] → [ProductsViewModel.onAppStart]
 * - [Lifecycle.Event.ON_PAUSE] → [ProductsViewModel.onAppStop]
 *
 * @param lifecycleOwner 화면의 Lifecycle 소유자.
 * @param viewModel 수명주기 이벤트를 전달받는 ViewModel.
 */
@Suppress("DEPRECATION")
@Composable
private fun BindOnAppStartStop(
    lifecycleOwner: LifecycleOwner,
    viewModel: ProductsViewModel,
) {
    // Keyed on both the owner and the view model, so the observer is removed and added again if
    // either one changes. Neither event is lost across the swap.
    DisposableEffect(lifecycleOwner, viewModel) {
        // ON_RESUME maps to onAppStart and ON_PAUSE maps to onAppStop. All other events are
        // ignored, so start and stop follow the resumed window, not the started window.
        val observer =
            LifecycleEventObserver { _, event ->
                Timber.tag("ProductsScreen").d("lifecycle: event=%s", event)
                when (event) {
                    Lifecycle.Event.ON_RESUME -> viewModel.onAppStart()
                    Lifecycle.Event.ON_PAUSE -> viewModel.onAppStop()
                    else -> Unit
                }
            }
        // A newly added observer receives the events that bring it up to the owner's current
        // state. If the owner is already RESUMED, onAppStart runs right away on attach.
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose stops a view model that outlives this screen from
        // getting events after the screen leaves composition.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}

/**
 * 제품 목록 상태 기반 UI 렌더러.
 *
 * [ProductUiState]에 따라 다른 화면을 출력합니다.
 * - [ProductUiState.Loading]: 중앙 CircularProgressIndicator.
 * - [ProductUiState.Success]: [ProductsSuccessContent]로 위임.
 *
 * @param state 현재 화면 상태
 * @param onBackClick 상단 뒤로가기 클릭 콜백
 * @param onItemClick 제품 카드 클릭 콜백
 * @param onBluetoothPermissionGranted Bluetooth 권한 부여 시 콜백
 * @param onBluetoothDialogShown Bluetooth 다이얼로그 노출 시 콜백
 * @param onShowDashboardPage Dashboard 페이지 표시 콜백
 * @param onShowBluetoothSettingsPage Bluetooth 설정 페이지 표시 콜백
 * @param onShowAppLocationSettingsPage 앱 위치 설정 페이지 표시 콜백
 * @param onShowSystemBluetoothSettingsPage 시스템 Bluetooth 설정 페이지 표시 콜백
 * @param onShowSystemLocationSettingsPage 시스템 위치 설정 페이지 표시 콜백
 * @param onConnectUnpairedDeviceClick 미연결 기기 연결 클릭 콜백
 * @param onIgnoreUnpairedDeviceClick 미연결 기기 무시 클릭 콜백
 * @param onAddClick + 버튼 클릭 콜백
 * @param onBannerClick 배너 클릭 콜백
 * @param onConnectionGuideClick 연결 가이드 클릭 콜백
 * @param onUserProfileClick 사용자 프로필 클릭 콜백
 */
@Composable
private fun ProductsContent(
    state: ProductUiState,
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
    onIgnoreUnpairedDeviceClick: (Boolean) -> Unit,
    onAddClick: () -> Unit,
    onBannerClick: (Banner, String) -> Unit,
    onConnectionGuideClick: () -> Unit,
    onUserProfileClick: (String?) -> Unit,
) {
    // Chooses the layout from the state type. Loading draws only a full-screen spinner on the bg0
    // background, with no header and no permission handling.
    when (state) {
        ProductUiState.Loading -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(QuantumTheme.colorScheme.bg0),
                contentAlignment = Alignment.Center,
            ) {
                QuantumCircularProgressIndicator()
            }
        }

        is ProductUiState.Success -> {
            // Success passes every callback through unchanged. All permission, pairing and
            // navigation logic lives in ProductsSuccessContent.
            ProductsSuccessContent(
                productUiState = state,
                onBackClick = onBackClick,
                onItemClick = onItemClick,
                onBluetoothPermissionGranted = onBluetoothPermissionGranted,
                onBluetoothDialogShown = onBluetoothDialogShown,
                onShowDashboardPage = onShowDashboardPage,
                onShowBluetoothSettingsPage = onShowBluetoothSettingsPage,
                onShowAppLocationSettingsPage = onShowAppLocationSettingsPage,
                onShowSystemBluetoothSettingsPage = onShowSystemBluetoothSettingsPage,
                onShowSystemLocationSettingsPage = onShowSystemLocationSettingsPage,
                onConnectUnpairedDeviceClick = onConnectUnpairedDeviceClick,
                onIgnoreUnpairedDeviceClick = onIgnoreUnpairedDeviceClick,
                onAddClick = onAddClick,
                onBannerClick = onBannerClick,
                onConnectionGuideClick = onConnectionGuideClick,
                onUserProfileClick = onUserProfileClick,
            )
        }
    }
}

/**
 * Success layout and its flag state machine. It decides when the can't-find dialog shows, runs the
 * Bluetooth permission request, chooses the permission flow by API level, opens the dashboard on
 * its own for a newly connected bonded device, and draws the header, banner, title row and one
 * status item.
 */
@OptIn(ExperimentalPermissionsApi::class)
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
    // Address of the connected device the screen last handled, saved across recreation. A
    // connected device whose address equals this value does not open the dashboard again.
    val lastConnectedDeviceAddress = rememberSaveable { mutableStateOf<String?>(value = null) }

    // Starts true and is saved. It is set back to false on dispose and by the permission
    // composables once their first-entry check has run, and set to true again by the GPS item's
    // click.
    val thisProcessFirstIn = rememberSaveable {
        // 语义: 是否为(本进程)第一次进入
        mutableStateOf(value = true)
    }

    // Keyed on Unit, so the log runs once per entry into composition. The dispose block runs when
    // the screen leaves, so the next entry in the same saved state begins with false.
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

    // Starts true. The permission composables set it to false when they open system Bluetooth
    // settings, so that automatic redirect happens at most once while this saved value lasts.
    val bluetoothFlag = rememberSaveable {
        mutableStateOf(value = true)
    }

    // Decides whether the "grant permission" item shows while permissions are missing. The
    // permission result callback writes it, and so do the permission composables once no dialog or
    // request is pending.
    val grantShown = rememberSaveable { mutableStateOf(value = false) }

    val locationFlag = rememberSaveable { mutableStateOf(value = false) }

    // 语义: 用于标记是否是申请权限回来
    val resultFlag = remember { mutableStateOf(value = false) }

    // 语义: 是否显示 "找不到产品" View
    val cantFindProduct = rememberSaveable {
        mutableStateOf(value = false)
    }

    // Restarts whenever a key changes, and a restart cancels any pending delay. The timer only
    // completes if Bluetooth, location and permission all stay on with no bonded or unpaired
    // device for the full ten seconds.
    LaunchedEffect(
        productUiState.bondedDevice,
        productUiState.unpairedDevice,
        productUiState.isBluetoothEnable,
        productUiState.isLocationEnable,
        productUiState.isBluetoothPermissionGranted,
        cantFindProduct.component1(),
    ) {
        // Example: Bluetooth on, location on, permissions granted, no devices, flag false. After
        // ten seconds the flag becomes true, which relaunches this effect. The flag is already
        // true, so nothing more happens. Any other combination of these inputs clears the flag.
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

    // Three-step dialog state: HaveNot moves to Show when the can't-find flag is true and no
    // device exists. Any bonded or unpaired device moves it to NeverAgain. The state is saved, so
    // the dialog appears at most once per saved state.
    LaunchedEffect(
        cantFindProduct.component1(),
        productUiState.bondedDevice,
        productUiState.unpairedDevice,
        cantFindDeviceDialogShowState.component1(),
    ) {
        // Only HaveNot can move to Show, so a dismissed dialog (NeverAgain) never comes back, even
        // if the flag becomes true again.
        if (cantFindDeviceDialogShowState.component1() == ShowState.HaveNot) {
            if (cantFindProduct.component1()) {
                if (productUiState.bondedDevice == null && productUiState.unpairedDevice == null) {
                    // 显示 "找不到产品" dialog
                    cantFindDeviceDialogShowState.component2().invoke(ShowState.Show)
                }
            }
        }

        // This runs outside the HaveNot check. As soon as any device is seen, the dialog is
        // suppressed for good, even if it was never shown.
        if (productUiState.bondedDevice != null || productUiState.unpairedDevice != null) {
            // 修改为已显示(不再显示)
            cantFindDeviceDialogShowState.component2().invoke(ShowState.NeverAgain)
        }
    }

    // The callback receives each requested permission mapped to whether it was granted. It always
    // reports the dialog as shown first, then updates the grant item and request flags.
    val permissionsState = rememberMultiplePermissionsState(
        permissions = bluetoothPermissions,
        onPermissionsResult = { result: Map<String, Boolean> ->
            onBluetoothDialogShown.invoke()

            // 首先判断权限是否已经被全部赋予
            val isPermissionGranted = result.values.all { it }

            if (isPermissionGranted) {
                // An empty result map counts as all granted here, because all on an empty
                // collection returns true.
                onBluetoothPermissionGranted.invoke()

                // 是否是申请权限回来
                resultFlag.component2().invoke(true)
            } else {
                // If every permission was denied, the grant item is hidden. If only some were
                // denied, the grant item is shown when a denied one is BLUETOOTH_SCAN or
                // BLUETOOTH_CONNECT. Below API S it is also shown when a denied one is a location
                // permission. A denied permission outside these four leaves the flag as it was.
                if (result.all { it.value.not() }) {
                    grantShown.component2().invoke(false)
                } else {
                    result.forEach { (permission, isGranted) ->
                        if (isGranted.not()) {
                            if (permission == Manifest.permission.BLUETOOTH_SCAN || permission == Manifest.permission.BLUETOOTH_CONNECT) {
                                grantShown.component2().invoke(true)
                            }

                            // Location permissions make the grant item show only below Android 12.
                            // On S and later only the two Bluetooth permissions do.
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

    // Saved flag that opens the permission-off-list dialog inside the permission composable. The
    // grant item's click sets it to true, and the dialog's dismiss sets it back to false.
    val permissionRequested = rememberSaveable { mutableStateOf(value = false) }

    // Also reports a grant that happens outside this screen's request, for example in system
    // settings, once the permission state is read again as all granted.
    LaunchedEffect(permissionsState.allPermissionsGranted) {
        if (permissionsState.allPermissionsGranted) {
            onBluetoothPermissionGranted.invoke()
        }
    }

    // These reads happen during composition, so changing any of the flags recomposes this function
    // and passes the new values down to the permission composable.
    val firstIn = thisProcessFirstIn.component1()

    val requestingPermission = resultFlag.component1()

    val showPermissionOffListDialog = permissionRequested.component1()

    val informUserToOpenBluetooth = bluetoothFlag.component1()

    // Android 12 and later use the Bluetooth nearby-devices flow. Earlier versions use the
    // location flow, which also watches the GPS setting.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PermissionAboveS(
            thisProcessFirstIn = firstIn,
            requestingPermission = requestingPermission,
            showPermissionOffListDialog = showPermissionOffListDialog,
            informUserToOpenBluetooth = informUserToOpenBluetooth,
            productUiState = productUiState,
            permissionsState = permissionsState,
            onBluetoothPermissionGranted = onBluetoothPermissionGranted,
            onBluetoothDialogShown = onBluetoothDialogShown,
            onShowBluetoothSettingsPage = onShowBluetoothSettingsPage,
            onShowSystemBluetoothSettingsPage = onShowSystemBluetoothSettingsPage,
            onThisProcessFirstInChanged = { first ->
                thisProcessFirstIn.component2().invoke(first)
            },
            onRequestingPermissionChanged = { requestingPermission ->
                resultFlag.component2().invoke(requestingPermission)
            },
            onShowNoPermissionItemChanged = { grantShown0 ->
                grantShown.component2().invoke(grantShown0)
            },
            onShowPermissionOffListDialogChanged = { showPermissionOffListDialog ->
                permissionRequested.component2().invoke(showPermissionOffListDialog)
            },
            onInformUserToOpenBluetoothChanged = { informUserToOpenBluetooth ->
                bluetoothFlag.component2().invoke(informUserToOpenBluetooth)
            },
            onShowCantFindChanged = { locationFlag0 ->
                locationFlag.component2().invoke(locationFlag0)
            }
        )
    } else {
        // The below-S flow takes the app and system location settings callbacks in place of the
        // app Bluetooth settings callback and has no requesting-permission setter.
        PermissionBelowS(
            thisProcessFirstIn = firstIn,
            requestingPermission = requestingPermission,
            showPermissionOffListDialog = showPermissionOffListDialog,
            informUserToOpenBluetooth = informUserToOpenBluetooth,
            productUiState = productUiState,
            permissionsState = permissionsState,
            onBluetoothPermissionGranted = onBluetoothPermissionGranted,
            onBluetoothDialogShown = onBluetoothDialogShown,
            onShowAppLocationSettingsPage = onShowAppLocationSettingsPage,
            onShowSystemBluetoothSettingsPage = onShowSystemBluetoothSettingsPage,
            onShowSystemLocationSettingsPage = onShowSystemLocationSettingsPage,
            onThisProcessFirstInChanged = { first ->
                thisProcessFirstIn.component2().invoke(first)
            },
            onShowNoPermissionItemChanged = { grantShown0 ->
                grantShown.component2().invoke(grantShown0)
            },
            onShowPermissionOffListDialogChanged = { showPermissionOffListDialog ->
                permissionRequested.component2().invoke(showPermissionOffListDialog)
            },
            onInformUserToOpenBluetoothChanged = { informUserToOpenBluetooth ->
                bluetoothFlag.component2().invoke(informUserToOpenBluetooth)
            },
            onShowCantFindChanged = { locationFlag0 ->
                locationFlag.component2().invoke(locationFlag0)
            }
        )
    }

    // Only a bonded device whose status is Connected counts. A bonded but disconnected device
    // gives null here, which also resets the last handled address below.
    val connectedDevice = productUiState.bondedDevice?.takeIf { it.status == Status.Connected }

    // Holds the unpaired device kept by UnpairedDeviceItem during a connection attempt. It is not
    // saved, so it is lost on recreation.
    val unpairedDevice = remember { mutableStateOf<UnpairedDevice?>(null) }

    // Automatic navigation is paused while a pairing device is held, so the dashboard does not
    // open over the pairing dialogs.
    if (connectedDevice != null && unpairedDevice.component1() == null) {
        // Keyed on the address: a different connected device starts a new run, while recomposition
        // with the same address does not.
        LaunchedEffect(key1 = connectedDevice.address) {
            Timber.tag(tag = "ProductsScreen").d(
                "lastConnectedDeviceAddress=%s, connectedDevice=%s",
                lastConnectedDeviceAddress.component1(),
                connectedDevice
            )

            // Example: device A connects while the saved address is null. After one second the
            // dashboard for A opens and the address becomes A. Back on this screen, A is still
            // connected, the address equals A, and no navigation happens. If the effect is
            // cancelled during the delay, the address is not recorded.
            if (lastConnectedDeviceAddress.component1() != connectedDevice.address) {
                // 延时 1 秒钟跳转
                delay(duration = 1.seconds)

                onShowDashboardPage.invoke(connectedDevice.address)
            }

            lastConnectedDeviceAddress.component2().invoke(connectedDevice.address)
        }
    } else {
        // Runs during composition whenever no connected device exists or a pairing device is held.
        // Clearing it lets the next connection of the same device open the dashboard again.
        lastConnectedDeviceAddress.component2().invoke(null)
    }

    // Either dismissing the dialog or tapping the guide sets the state to NeverAgain before any
    // navigation, so the dialog does not reappear on return.
    if (cantFindDeviceDialogShowState.component1() == ShowState.Show) {
        CantFindDeviceDialog(
            onDismissRequest = {
                cantFindDeviceDialogShowState.component2().invoke(ShowState.NeverAgain)
            },
            onConnectionGuideClick = {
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

    // The held device and the view model's unpaired device decide which pairing dialog, if any, is
    // drawn.
    val selectedUnpairedDevice = unpairedDevice.component1()

    // It draws only dialogs, so placing it outside the Column does not affect the page layout.
    UnpairedDeviceItem(
        permissionsState = permissionsState,
        productUiState = productUiState,
        pairingDevice = selectedUnpairedDevice,
        onPairingDeviceChanged = { device ->
            unpairedDevice.component2().invoke(device)
        },
        onConnectUnpairedDeviceClick = onConnectUnpairedDeviceClick,
        onIgnoreUnpairedDeviceClick = onIgnoreUnpairedDeviceClick
    )

    // Page column: a top inset spacer, a fixed header, then a scrollable body.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = QuantumTheme.colorScheme.bg0),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Reserves the height of the top safe-drawing inset so the header sits below the status
        // bar and any cutout.
        Spacer(modifier = Modifier.windowInsetsTopHeight(insets = WindowInsets.safeDrawing))

        // 64 dp header. The logo is centered and the profile button is pinned to the end edge,
        // each placed by its own align modifier.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = 64.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Coil loads the bundled drawable resource. ContentScale.Fit keeps the logo's
            // proportions inside the header.
            AsyncImage(
                model = R.drawable.feature_product_jbl_logo,
                contentDescription = null,
                modifier = Modifier.align(alignment = Alignment.Center),
                contentScale = ContentScale.Fit,
            )

            // A preset profile is drawn from its id. Any other profile is drawn from its color.
            UserProfileButton(
                data = if (productUiState.currentProfile.isPreset) {
                    UserProfileButtonData.Preset(
                        profileId = productUiState.currentProfile.id,
                    )
                } else {
                    UserProfileButtonData.Custom(
                        color = productUiState.currentProfile.color,
                    )
                },
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .size(size = 28.dp)
                    .align(alignment = Alignment.CenterEnd)
                    .clickable {
                        // Passes the connected bonded device's address, or null when none is
                        // connected.
                        onUserProfileClick.invoke(connectedDevice?.address)
                    },
            )
        }

        // This column scrolls while the header above stays fixed.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // stringResource is composable and cannot be called inside the click lambda, so the
            // app name is read here and captured.
            val appName = stringResource(R.string.app_name)

            // Forwards the clicked Banner together with the app name. ProductsScreen uses the name
            // as the title for the banner page.
            ProductBanner(
                modifier = Modifier
                    .padding(top = 32.dp, bottom = 28.dp)
                    .fillMaxWidth(),
                data = productUiState.bannerInfo,
                onClick = {
                    onBannerClick.invoke(it, appName)
                }
            )

            // 40 dp title row. A weighted spacer pushes the add icon to the end.
            Row(
                modifier = Modifier
                    .height(height = 40.dp)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The heading style is copied with a purple shadow offset 6 px down and right and
                // a 15 px blur.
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

                // A weight of 1 takes all the width left over, so the icon stays at the end no
                // matter how long the title is.
                Spacer(modifier = Modifier.weight(weight = 1f))

                // The add icon calls the same onAddClick as the scanning view's click.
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

            // One status item is chosen in this order: missing permissions (shown only if the
            // grant flag is set), GPS off below API S, Bluetooth off, no bonded device (scanning),
            // and otherwise the bonded product card.
            if (permissionsState.allPermissionsGranted.not()) {
                if (grantShown.component1()) {
                    // Tapping Grant does not request permissions directly. It sets the flag that
                    // opens the permission-off-list dialog in the permission composable.
                    ProductLostPermissionItem(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        icon = QuantumIcons.PermissionDenied,
                        messageResId = R.string.grant_permission_to_discover,
                        buttonTextResId = R.string.grant,
                        onClick = {
                            permissionRequested.component2().invoke(true)
                        }
                    )
                }
            } else {
                // GPS is checked only below Android 12, where scanning for devices needs location
                // services.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && productUiState.isLocationEnable.not()) {
                    // Its click sets thisProcessFirstIn back to true, which lets the first-entry
                    // effects in PermissionBelowS run again.
                    ProductLostPermissionItem(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(16.dp),
                        icon = QuantumIcons.GpsOff,
                        messageResId = R.string.turn_on_gps_to,
                        buttonTextResId = R.string.turn_on,
                        onClick = {
                            thisProcessFirstIn.component2().invoke(true)
                        }
                    )
                } else if (productUiState.isBluetoothEnable.not()) {
                    // With permissions granted and Bluetooth off, the button opens system
                    // Bluetooth settings directly, without any dialog.
                    ProductLostPermissionItem(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(16.dp),
                        icon = QuantumIcons.BluetoothOff,
                        messageResId = R.string.turn_on_bluetooth_to,
                        buttonTextResId = R.string.turn_on,
                        onClick = {
                            onShowSystemBluetoothSettingsPage.invoke()
                        }
                    )
                } else {
                    // A local val so the null check smart-casts the value, which the card and its
                    // click lambda then use.
                    val bondedDevice = productUiState.bondedDevice

                    if (bondedDevice == null) {
                        // showCantFind comes from the ten-second can't-find timer. Clicking here
                        // uses the same action as the add icon.
                        ScanningView(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .padding(16.dp),
                            showCantFind = cantFindProduct.component1(),
                            onClick = onAddClick
                        )
                    } else {
                        // Tapping the card goes through onItemClick, which logs the name and opens
                        // the dashboard by address.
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

            // Bottom inset padding as the last item in the scrolling column lets the final item
            // scroll clear of the navigation bar.
            Spacer(modifier = Modifier.windowInsetsPadding(insets = WindowInsets.safeDrawing.only(sides = WindowInsetsSides.Bottom)))
        }
    }
}

/**
 * Draws the pairing dialog that matches the unpaired device's status. The view model's device is
 * used, or else the copy held by the parent. The held copy is set or cleared through
 * onPairingDeviceChanged, so the connecting dialog can stay up after the view model drops the
 * device.
 */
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
    // The dismiss lambda below is remembered without keys. Reading through this updated state
    // makes it call the latest callback, not the one from the first composition.
    val currentOnPairingDeviceChanged by rememberUpdatedState(newValue = onPairingDeviceChanged)
    val unpairedDevice = productUiState.unpairedDevice
    // && binds tighter than ||, so this reads: return unless permissions are granted and either
    // Bluetooth is on or (below S and location is on). Example: above S with Bluetooth off, it
    // returns and draws nothing.
    if (!permissionsState.allPermissionsGranted || !(Build.VERSION.SDK_INT < Build.VERSION_CODES.S && productUiState.isLocationEnable || productUiState.isBluetoothEnable)) {
        return
    }
    // The view model's device takes precedence. The held copy is used only when the view model
    // reports no unpaired device.
    val currentDevice: UnpairedDevice? = unpairedDevice ?: pairingDevice
    // Logs each change to either source, for tracing pairing.
    LaunchedEffect(unpairedDevice, pairingDevice) {
        Timber.tag(tag = "ProductsScreen").d("pairing: unpairedDevice=%s, pairingDevice=%s", unpairedDevice, pairingDevice)
        Timber.tag(tag = "ProductsScreen").d("pairing: currentDevice=%s", currentDevice)
    }

    // No device means no dialog. The remembered later flag after this point leaves composition, so
    // it resets to false.
    if (currentDevice == null) {
        return
    }
    // Remembered after the early returns, so it lasts only while a device is present and the
    // guards pass. It chooses between the pair prompt and the set-up-later prompt.
    var setupLaterShown: Boolean by remember { mutableStateOf(value = false) }
    // An Idle device clears the held copy, then shows the pair prompt. Later switches to
    // SetupLaterDialog. There, exit ignores with true, and stay flips back and ignores with false.
    if (currentDevice.status == UnpairedDevice.Status.Idle) {
        currentOnPairingDeviceChanged(null)
        if (!setupLaterShown) {
            PairDialog(
                unpairedDevice = currentDevice,
                onLaterClick = remember { { setupLaterShown = true } },
                onConnectClick = remember(onConnectUnpairedDeviceClick) {
                    { onConnectUnpairedDeviceClick() }
                }
            )
        } else {
            SetupLaterDialog(
                onExitClick = remember(onIgnoreUnpairedDeviceClick) { { onIgnoreUnpairedDeviceClick(true) } },
                onStayClick = remember(onIgnoreUnpairedDeviceClick) { { setupLaterShown = false; onIgnoreUnpairedDeviceClick(false) } }
            )
        }
    } else if (currentDevice.status == UnpairedDevice.Status.Connecting || currentDevice.status == UnpairedDevice.Status.AuthRequired || currentDevice.status == UnpairedDevice.Status.Connected) {
        // Example: the view model reports device D as Connecting and nothing is held. A copy of D
        // marked Connected is stored. When the view model later clears D, currentDevice falls back
        // to that copy, so the dialog stays until dismissed. The held check stops this write from
        // repeating on every recomposition.
        if ((currentDevice.status == UnpairedDevice.Status.Connecting || currentDevice.status == UnpairedDevice.Status.AuthRequired) && pairingDevice == null) {
            currentOnPairingDeviceChanged(unpairedDevice?.copy(status = UnpairedDevice.Status.Connected))
        }
        // Writing only when the value differs avoids a state write, and a new recomposition, on
        // every pass through this branch.
        if (setupLaterShown) {
            setupLaterShown = false
        }
        // Dismissing clears the held copy. If the view model has also dropped the device,
        // currentDevice becomes null and no dialog is drawn.
        ConnectingDialog(
            unpairedDevice = currentDevice,
            onDismissRequest = remember {
                { currentOnPairingDeviceChanged(null) }
            }
        )
    } else if (currentDevice.status == UnpairedDevice.Status.Failed) {
        currentOnPairingDeviceChanged(null)
        if (setupLaterShown) {
            setupLaterShown = false
        }
        ConnectFailedDialog(
            unpairedDevice = currentDevice,
            onExitClick = remember(onIgnoreUnpairedDeviceClick) { { onIgnoreUnpairedDeviceClick(true) } },
            onRetryClick = remember(onIgnoreUnpairedDeviceClick) { { onIgnoreUnpairedDeviceClick(false) } }
        )
    }
}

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
    // The effects below are keyed on state values, not on these lambdas. Reading the callbacks
    // through updated state makes a running or relaunched effect call the parent's latest setters.
    val currentOnThisProcessFirstInChanged by rememberUpdatedState(onThisProcessFirstInChanged)
    val currentOnRequestingPermissionChanged by rememberUpdatedState(onRequestingPermissionChanged)
    val currentOnShowNoPermissionItemChanged by rememberUpdatedState(onShowNoPermissionItemChanged)
    val currentOnShowPermissionOffListDialogChanged by rememberUpdatedState(onShowPermissionOffListDialogChanged)
    val currentOnInformUserToOpenBluetoothChanged by rememberUpdatedState(onInformUserToOpenBluetoothChanged)
    val currentOnShowCantFindChanged by rememberUpdatedState(onShowCantFindChanged)

    // Local dialog flags, not saved. They start false each time this composable enters
    // composition, and the first-entry effect sets them.
    var showBluetoothPermissionDenied by remember { mutableStateOf(false) }
    var showNearbyPermissionDialog by remember { mutableStateOf(false) }

    // if this process is first into the screen, check all permissions state
    LaunchedEffect(
        thisProcessFirstIn,
        productUiState.firstIn,
        permissionsState.shouldShowRationale,
        permissionsState.allPermissionsGranted
    ) {
        // Runs only while thisProcessFirstIn is true, and clears it at the end, so this check runs
        // once per entry unless the flag is set true again. The view model's firstIn tells a
        // first-ever visit from a return visit.
        if (thisProcessFirstIn) {
            // First visit: if permissions are missing, the request dialog is shown. If they are
            // all granted, the grant and dialog-shown callbacks fire so the view model can go on.
            if (productUiState.firstIn) {
                // first time into the ProductsScreen
                // permissions: denied -> true; granted -> false
                showNearbyPermissionDialog = !permissionsState.allPermissionsGranted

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
            // Clearing this lets the Bluetooth-settings redirect below run, because that effect
            // requires thisProcessFirstIn to be false.
            currentOnThisProcessFirstInChanged(false)
        }
    }

    // Allow sets requestingPermission before launching the system request. This keeps the
    // grant-item effect from firing while the request is pending.
    if (showNearbyPermissionDialog) {
        ProductsPermissionDialog(
            onDismissRequest = { showNearbyPermissionDialog = false },
            titleText = R.string.location,
            subtitleText = R.string.location_permission_is_required,
            imageId = R.drawable.feature_product_dialog_location_image,
            allowTextId = R.string.allow,
            noPersonalText = R.string.no_personal_information_will,
            onAllow = {
                currentOnRequestingPermissionChanged(true)
                permissionsState.launchMultiplePermissionRequest()
                showNearbyPermissionDialog = false
            }
        )
    }

    // Shown when a return visit finds permissions denied with no rationale to show. Allow opens
    // the app's Bluetooth settings page and closes the dialog.
    if (showBluetoothPermissionDenied) {
        ProductsPermissionDialog(
            onDismissRequest = { showBluetoothPermissionDenied = false },
            titleText = R.string.nearby_devices,
            subtitleText = R.string.go_to_settings_to_2,
            imageId = R.drawable.feature_product_dialog_nearby_devices_image,
            allowTextId = R.string.go_to_settings,
            onAllow = {
                onShowBluetoothSettingsPage()

                showBluetoothPermissionDenied = false
            }
        )
    }

    // if not request permission and not has permission dialog, show "no_bluetooth_permission_items" button
    LaunchedEffect(requestingPermission, showNearbyPermissionDialog, showBluetoothPermissionDenied) {
        // Example: after the user closes both dialogs with no request pending, the grant item is
        // switched on so the user can try again from the list.
        if (!requestingPermission && !showNearbyPermissionDialog && !showBluetoothPermissionDenied) {
            currentOnShowNoPermissionItemChanged(true)
        }
    }

    // Confirm reopens a prompt by the same rules as first entry: the request dialog on a first
    // visit or when a rationale applies, and otherwise the settings dialog if permissions are
    // still missing. This dialog is closed only through its own dismiss callback.
    if (showPermissionOffListDialog) {
        ProductPermissionOffListDialog(
            onDismissRequest = { currentOnShowPermissionOffListDialogChanged(false) },
            onConfirmClick = {
                if (productUiState.firstIn) {
                    showNearbyPermissionDialog = true
                } else {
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
        // Runs once: when first entry is done, permissions are granted and Bluetooth is off, the
        // inform flag is cleared before system Bluetooth settings open. Later changes to the
        // Bluetooth state then do not open the settings page again.
        if (!thisProcessFirstIn && permissionsState.allPermissionsGranted && !productUiState.isBluetoothEnable && informUserToOpenBluetooth) {
            currentOnInformUserToOpenBluetoothChanged(false)
            onShowSystemBluetoothSettingsPage()
        }
    }
    // Ten seconds after permissions are granted with Bluetooth on, this reports true through
    // onShowCantFindChanged. Either key turning false first cancels the wait.
    LaunchedEffect(permissionsState.allPermissionsGranted, productUiState.isBluetoothEnable) {
        if (permissionsState.allPermissionsGranted && productUiState.isBluetoothEnable) {
            delay(10.seconds)
            currentOnShowCantFindChanged(true)
        }
    }
}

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
    val currentOnThisProcessFirstInChanged by rememberUpdatedState(
        newValue = onThisProcessFirstInChanged
    )
    // Same updated-state pattern as the above-S flow, so effects keyed on state values still call
    // the parent's latest setters.
    val currentOnShowNoPermissionItemChanged by rememberUpdatedState(
        newValue = onShowNoPermissionItemChanged
    )
    val currentOnShowPermissionOffListDialogChanged by rememberUpdatedState(
        newValue = onShowPermissionOffListDialogChanged
    )
    val currentOnInformUserToOpenBluetoothChanged by rememberUpdatedState(
        newValue = onInformUserToOpenBluetoothChanged
    )
    val currentOnShowCantFindChanged by rememberUpdatedState(
        newValue = onShowCantFindChanged
    )

    // States in PermissionBelowS only
    val showLocationPermissionDialog = remember { mutableStateOf(false) }
    // Shown when a return visit finds location permission denied with no rationale, below API R.
    // It links to the app location settings page.
    val showLocationPermissionDenied = remember { mutableStateOf(false) }

    // Starts true and is cleared the first time the GPS check runs after entry. Because it is
    // remembered and not saved, the GPS dialog can show at most once per entry into composition.
    val informUserToOpenGPS = remember { mutableStateOf(true) }
    // Opens LocationOffDialog, which links to the system location settings page.
    val showLocationOffDialog = remember { mutableStateOf(false) }

    // Same first-entry logic as above S, with one change for return visits without a rationale:
    // API R and later launch the system request again directly, while older versions show the
    // go-to-settings dialog.
    LaunchedEffect(
        thisProcessFirstIn,
        productUiState.firstIn,
        permissionsState.allPermissionsGranted,
        permissionsState.shouldShowRationale
    ) {
        if (thisProcessFirstIn) {
            if (productUiState.firstIn) {
                showLocationPermissionDialog.value = !permissionsState.allPermissionsGranted

                if (permissionsState.allPermissionsGranted) {
                    onBluetoothPermissionGranted()
                    onBluetoothDialogShown()
                }
            } else {
                if (permissionsState.shouldShowRationale) {
                    showLocationPermissionDialog.value = !permissionsState.allPermissionsGranted
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        permissionsState.launchMultiplePermissionRequest()

                    }else{
                        showLocationPermissionDenied.value = !permissionsState.allPermissionsGranted
                    }
                }
            }
            currentOnThisProcessFirstInChanged.invoke(false)
        }
    }

    // Waits until first entry is done and permissions are granted. It then consumes the GPS flag
    // once and shows the location-off dialog only if location services are off at that moment.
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

    // When no request is pending and neither location dialog is open, the grant item is switched
    // on in the parent.
    LaunchedEffect(
        requestingPermission,
        showLocationPermissionDialog.value,
        showLocationPermissionDenied.value
    ) {
        if (!requestingPermission && !showLocationPermissionDialog.value && !showLocationPermissionDenied.value) {
            currentOnShowNoPermissionItemChanged.invoke(true)
        }
    }

    // Below S the automatic Bluetooth redirect also needs location on. Example: permissions
    // granted, GPS on, Bluetooth off and the flag true means the flag is cleared and system
    // Bluetooth settings open once.
    LaunchedEffect(
        thisProcessFirstIn,
        permissionsState.allPermissionsGranted,
        productUiState.isLocationEnable,
        productUiState.isBluetoothEnable,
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
                productUiState.isLocationEnable &&
                !productUiState.isBluetoothEnable
            ) {
                if (informUserToOpenBluetooth) {
                    currentOnInformUserToOpenBluetoothChanged.invoke(false)
                    onShowSystemBluetoothSettingsPage()
                }
            }
        }
    }

    // The can't-find timer below S needs permissions, Bluetooth and location all on for ten
    // uninterrupted seconds. A change in any of them cancels the wait.
    LaunchedEffect(
        permissionsState.allPermissionsGranted,
        productUiState.isBluetoothEnable,
        productUiState.isLocationEnable
    ) {
        if (permissionsState.allPermissionsGranted &&
            productUiState.isBluetoothEnable &&
            productUiState.isLocationEnable
        ) {
            delay(10.seconds)
            currentOnShowCantFindChanged.invoke(true)

        }
    }

    // Dismissing this dialog switches the grant item on right away. Allow launches the system
    // request and closes the dialog.
    if (showLocationPermissionDialog.value) {
        ProductsPermissionDialog(
            onDismissRequest = {
                showLocationPermissionDialog.value = false
                currentOnShowNoPermissionItemChanged.invoke(true)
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

    // Allow opens the app's location settings page. Both actions close the dialog.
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

    // Confirm chooses a prompt only while permissions are missing: the request dialog when a
    // rationale applies, and otherwise the settings dialog.
    if (showPermissionOffListDialog) {
        ProductPermissionOffListDialog(
            onDismissRequest = { currentOnShowPermissionOffListDialogChanged.invoke(false) },
            onConfirmClick = {
                if (productUiState.isLocationEnable.not() && permissionsState.allPermissionsGranted) {
                    // With location services off and all permissions held, the turn-on action does
                    // nothing here.
                    return@ProductPermissionOffListDialog
                }

                if (!permissionsState.allPermissionsGranted) {
                    if (permissionsState.shouldShowRationale) {
                        showLocationPermissionDialog.value = true
                    } else {
                        showLocationPermissionDenied.value = true
                    }
                }
            }
        )
    }

    // Turn on closes the dialog before opening system location settings. Dismiss only closes it.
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
