/*
 * Builds the product screen's state by merging user data, the device manager's app state, the
 * connected device, the Bluetooth and location switches, the permission flag, the banners and the
 * user profile into one StateFlow. That flow starts as Loading and is collected eagerly in the
 * view-model scope. The connected device is looked up in the device repository and the product
 * catalog to build a BondedDevice. Its status and battery follow the connection state. Battery
 * readings come from a per-address use case that is restarted whenever the app state emits. The
 * lifecycle and permission callbacks share a foreground flag and a permission flow, and the A2DP
 * scan starts only when both are true and stops as soon as either is false.
 */
package com.galrifen.jbl.feature.product.viewmodel

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.data.api.product.lowBatteryThreshold
import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.datasource.model.product.EarphoneType
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.banner.BannersRepository
import com.galrifen.jbl.core.data.repository.connection.ConnectStatus
import com.galrifen.jbl.core.data.repository.connection.CurrentDevice
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.UnpairedBleDevice
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannel
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.data.repository.userdata.UserDataRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.data.repository.userprofile.model.simple.SimpleUserProfile
import com.galrifen.jbl.core.data.util.BluetoothMonitor
import com.galrifen.jbl.core.data.util.LocationMonitor
import com.galrifen.jbl.core.domain.BatteryState
import com.galrifen.jbl.core.domain.BatteryUseCase
import com.galrifen.jbl.core.domain.GetAudioChannelUseCase
import com.galrifen.jbl.core.model.data.UserData
import com.galrifen.jbl.feature.product.analytics.analyticsBannerClick
import com.galrifen.jbl.feature.product.model.Banner
import com.galrifen.jbl.feature.product.model.BannerInfo
import com.galrifen.jbl.feature.product.model.BondedDevice
import com.galrifen.jbl.feature.product.model.Status
import com.galrifen.jbl.feature.product.model.UnpairedDevice
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

/**
 * Copies the BLE device fields one to one and maps each BLE status onto the UI status of the same
 * name; the when has no else branch, so a new BLE status will not compile until it is mapped here.
 */
internal fun UnpairedBleDevice.toUnpairedDevice(): UnpairedDevice = UnpairedDevice(
    address = address,
    pid = pid,
    mid = mid,
    name = name,
    showName = showName,
    status = when (status) {
        UnpairedBleDevice.Status.Idle -> UnpairedDevice.Status.Idle
        UnpairedBleDevice.Status.Connecting -> UnpairedDevice.Status.Connecting
        UnpairedBleDevice.Status.AuthRequired -> UnpairedDevice.Status.AuthRequired
        UnpairedBleDevice.Status.Failed -> UnpairedDevice.Status.Failed
    },
)

/**
 * Neutral starting battery state for this product's earphone type.
 *
 * The low-battery threshold is taken from the product catalog; all other
 * values keep their defaults.
 */
internal fun Product.defaultBatteryState(): BatteryState {
    // Each earphone type gets its own BatteryState subclass, so a Tws product, for example, starts
    // with a TwsBatteryState.
    return when (earphoneType) {
        EarphoneType.Tws -> BatteryState.TwsBatteryState(
            lowBatteryValue = lowBatteryThreshold(),
        )

        EarphoneType.Wireless -> BatteryState.WirelessBatteryState(
            lowBatteryValue = lowBatteryThreshold(),
        )

        EarphoneType.Headband -> BatteryState.HeadBandBatteryState(
            lowBatteryValue = lowBatteryThreshold(),
        )
    }
}

/**
 * Koin creates this view model through the KoinViewModel annotation and supplies every constructor
 * dependency.
 */
@KoinViewModel
class ProductsViewModel(
    private val userDataRepository: UserDataRepository,
    private val bluetoothMonitor: BluetoothMonitor,
    private val locationMonitor: LocationMonitor,
    private val productRepository: ProductRepository,
    private val deviceManager: DeviceManager,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val batteryUseCase: BatteryUseCase,
    private val analyticsRepository: AnalyticsRepository,
    private val getAudioChannelUseCase: GetAudioChannelUseCase,
    private val bannersRepository: BannersRepository,
    private val userProfileRepository: UserProfileRepository,
) : ViewModel() {
    /**
     * A getter, so the tag is applied again on each log call instead of being stored once.
     */
    private val logger get() = Timber.tag(TAG)
    /**
     * Emits the connected device's battery state, or null when nothing is connected; flatMapLatest
     * cancels the previous battery flow on each appState emission, so readings from an earlier
     * device are not carried over.
     */
    private val batteryState = deviceManager.appState.flatMapLatest {
        val device = it.connectStatus.device
        if (device != null) {
            batteryUseCase(device.address)
        } else {
            flowOf(null)
        }
    }
    /**
     * Turns the connection state into the UI's BondedDevice and re-runs whenever any of the four
     * inputs emits. It yields null when no device is connected or the status is Idle, and
     * HalfConnected with a default battery while connecting. When connected it yields Connected
     * with the live battery, or the default until the first reading arrives.
     */
    private val device: Flow<BondedDevice?> = combine(
        deviceManager.appState,
        batteryState,
        deviceStatusRepository.isTws,
        deviceStatusRepository.audioChannel
    )
    { appState, batteryState, isTws, audioChannelResult ->
        val connectStatus = appState.connectStatus
        // 取得目前連線的裝置
        val usedDevice = connectStatus.device ?: return@combine null
        // 確保裝置資料庫有在同一台裝置，才繼續進行
        val currentDevice = when (usedDevice) {
            is CurrentDevice.Lorvevel -> quantumDeviceRepository.selectByAddress(usedDevice.address)!!
            is CurrentDevice.Bluetooth -> quantumDeviceRepository.selectByAddress(usedDevice.address)!!
            is CurrentDevice.Ble -> quantumDeviceRepository.selectByAddress(usedDevice.address)!!
            is CurrentDevice.Usb -> quantumDeviceRepository.selectAll().first().first {
                // A USB device is matched by pid against the first snapshot of all stored devices;
                // first throws NoSuchElementException when no stored device has that pid.
                it.pid == usedDevice.pid
            }
        }
        // Takes only the first audio channel emitted for the resolved address; if the flow
        // completes without a value, NoneChannel is used.
        val audioChannelResult = getAudioChannelUseCase(currentDevice.address).firstOrNull()
            ?: AudioChannel.NoneChannel
        when (connectStatus) {
            is ConnectStatus.Connecting -> {
                // The catalog is looked up by the stored device name and supplies the display
                // name, the earphone type and the default battery state.
                val productFromCurrentDevice =
                    productRepository.findByProductName(currentDevice.name)!!
                // While connecting, battery readings are ignored and the product's default battery
                // state is shown.
                BondedDevice(
                    address = currentDevice.address,
                    name = currentDevice.name,
                    pid = currentDevice.pid,
                    mid = currentDevice.mid,
                    audioChannel = audioChannelResult,
                    showName = productFromCurrentDevice.showName,
                    createdAt = currentDevice.createdAt,
                    status = Status.HalfConnected,
                    batteryState = productFromCurrentDevice.defaultBatteryState(),
                    earphoneType = productFromCurrentDevice.earphoneType
                )
            }

            is ConnectStatus.Connected -> {
                val productFromCurrentDevice =
                    productRepository.findByProductName(currentDevice.name)!!
                // batteryState is null until the battery use case first emits, so the product's
                // default is shown until then.
                BondedDevice(
                    address = currentDevice.address,
                    name = currentDevice.name,
                    pid = currentDevice.pid,
                    mid = currentDevice.mid,
                    audioChannel = audioChannelResult,
                    showName = productFromCurrentDevice.showName,
                    createdAt = currentDevice.createdAt,
                    status = Status.Connected,
                    batteryState = batteryState ?: productFromCurrentDevice.defaultBatteryState(),
                    earphoneType = productFromCurrentDevice.earphoneType
                )
            }

            // Idle gives the same result as having no connected device.
            ConnectStatus.Idle -> {
                null
            }
        }
    }
    /**
     * From Android 12 (API 31) on, location is reported as always enabled; only older releases,
     * where Bluetooth scanning depends on location services, follow the location monitor.
     */
    private val isLocationEnable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        flowOf(true)
    } else {
        locationMonitor.isEnable()
    }

    /**
     * A plain var rather than a flow, so it affects only the scan decision and never triggers a
     * new UI state.
     */
    private var isAppForeground = false
    /**
     * Held as a flow because it also feeds productUiState; in this class it only goes from false
     * to true.
     */
    private val isBluetoothPermissionGranted = MutableStateFlow(false)

    /**
     * Any of the nine sources emitting rebuilds a Success. combine emits nothing until every
     * source has emitted once, so the state stays Loading until then. With Eagerly, the sources
     * are collected from construction until the view model is cleared, even with no collector.
     */
    val productUiState: StateFlow<ProductUiState> = combine(
        userDataRepository.userData,
        deviceManager.appState,
        device,
        bluetoothMonitor.isEnable(),
        isLocationEnable,
        isBluetoothPermissionGranted,
        bannersRepository.banners,
        bannersRepository.bannerInterval,
        userProfileRepository.simpleUserProfile,
    ) { args ->
        val userData = args[0] as UserData
        // Indexes follow the order of the flows passed to combine, so reordering those flows means
        // updating each index and cast here.
        val appState = args[1] as DeviceManager.AppState
        val bondedDevice = args[2] as BondedDevice?
        val isBluetoothEnable = args[3] as Boolean
        val isLocationEnable = args[4] as Boolean
        val isBluetoothPermissionGranted = args[5] as Boolean
        // Written fully qualified because the plain name Banner refers to the feature model
        // imported above.
        val banners = args[6] as List<com.galrifen.jbl.core.data.repository.banner.Banner>
        val bannerInterval = args[7] as Int
        val userProfile = args[8] as SimpleUserProfile

        // The unpaired BLE device is read directly from appState rather than from the device flow,
        // and it stays null when there is none.
        val unpairedDevice = appState.unpairedBleDevice
        val unpairedDeviceName = unpairedDevice?.toUnpairedDevice()

        // Each repository banner keeps its asset URL, id and target URL; the list is made
        // immutable below for the UI state.
        val bannerList = banners.map { Banner(it.assetUrl, it.id, it.targetUrl) }

        // firstIn mirrors the stored flag for showing the Bluetooth dialog, which
        // onBluetoothDialogShown clears.
        ProductUiState.Success(
            firstIn = userData.shouldShowBluetoothDialog,
            bondedDevice = bondedDevice,
            unpairedDevice = unpairedDeviceName,
            isBluetoothEnable = isBluetoothEnable,
            isLocationEnable = isLocationEnable,
            isBluetoothPermissionGranted = isBluetoothPermissionGranted,
            bannerInfo = BannerInfo(
                banners = bannerList.toImmutableList(),
                bannerInterval = bannerInterval,
            ),
            currentProfile = userProfile.selectedProfileItem,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = ProductUiState.Loading,
    )

    /**
     * The cleared flag flows back through userData, so the next Success carries firstIn set to
     * false.
     */
    fun onBluetoothDialogShown() {
        viewModelScope.launch {
            userDataRepository.setShouldShowBluetoothDialog(false)
        }
    }

    internal fun analyticsBannerClick(banner: Banner) {
        analyticsRepository.analyticsBannerClick(banner)
    }

    /**
     * The flag is set before the check, so the scan starts right away if permission was already
     * granted.
     */
    fun onAppStart() {
        logger.d("onAppStart")
        isAppForeground = true
        mayStartA2dpScan()
    }

    /**
     * Clearing the flag first makes mayStopA2dpScan's guard fail, so the scan is always stopped
     * here.
     */
    fun onAppStop() {
        logger.d("onAppStop")
        isAppForeground = false
        mayStopA2dpScan()
    }

    /**
     * Permission can arrive while the app is already in the foreground, so the scan is also
     * attempted here and not only in onAppStart.
     */
    fun onBluetoothPermissionGranted() {
        logger.d("onBluetoothPermissionGranted: thread=%s", Thread.currentThread().name)
        isBluetoothPermissionGranted.value = true
        mayStartA2dpScan()
    }

    fun connectUnpairedDevice() {
        deviceManager.connectUnpairedDevice()
    }

    fun removeUnpairedDevice(ignore: Boolean) {
        deviceManager.removeUnpairedDevice(ignore)
    }

    private fun mayStartA2dpScan() {
        logger.d(
            "mayStartA2dpScan: isAppForeground=%s, isBluetoothPermissionGranted=%s",
            isAppForeground,
            isBluetoothPermissionGranted.value,
        )
        // For example, foreground true with permission false does nothing until
        // onBluetoothPermissionGranted calls this again.
        if (isAppForeground && isBluetoothPermissionGranted.value) {
            logger.d("mayStartA2dpScan")
            deviceManager.startA2dpScan()
        }
    }

    private fun mayStopA2dpScan() {
        logger.d(
            "mayStopA2dpScan: isAppForeground=%s, isBluetoothPermissionGranted=%s",
            isAppForeground,
            isBluetoothPermissionGranted.value,
        )
        // This is the exact opposite of the start guard: the scan stops whenever either condition
        // is false and is left running only when both hold.
        if (isAppForeground && isBluetoothPermissionGranted.value) return
        logger.d("mayStopA2dpScan")
        deviceManager.stopA2dpScan()
    }

    companion object {
        private const val TAG = "ProductsViewModel"
    }
}
