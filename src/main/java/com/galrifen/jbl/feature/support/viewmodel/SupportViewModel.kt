/*
 * Builds the support screen's state for one device, whose address comes from the navigation route.
 * Repository flows for the device's pid, its OTA config, stored OTA files, call and mono status,
 * mic availability and auto power off are merged into three private summaries (update state,
 * update info, auto power off info). Those summaries are then merged into one UiState StateFlow
 * that runs only while it has subscribers. If a newer firmware is offered but its file is not
 * stored yet, working out the update state also starts the download, and the state turns into
 * EarBud once the files flow emits that file. The init block requests firmware, case version and
 * series number from the device, and the public methods cover factory reset, showing setup again
 * and analytics.
 */
package com.galrifen.jbl.feature.support.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.api.product.isQuantum650Series
import com.galrifen.jbl.core.data.api.product.isQuantum950Series
import com.galrifen.jbl.core.data.api.product.isSupportByConfig
import com.galrifen.jbl.core.data.api.product.isWireless
import com.galrifen.jbl.core.data.datasource.model.product.EarphoneType
import com.galrifen.jbl.core.data.datasource.model.product.ProductUrls
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository
import com.galrifen.jbl.core.data.repository.connection.model.Feature
import com.galrifen.jbl.core.data.repository.device.AscRepository
import com.galrifen.jbl.core.data.repository.device.AutoPowerOffRepository
import com.galrifen.jbl.core.data.repository.device.DeviceConfigRepository
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.EqualizerManager
import com.galrifen.jbl.core.data.repository.device.OtaRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.device.SupportRepository
import com.galrifen.jbl.core.data.repository.device.model.PartVersions
import com.galrifen.jbl.core.data.repository.product.ProductUrlsRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.database.model.OtaFile
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.domain.GetProductUseCase
import com.galrifen.jbl.core.model.data.Part
import com.galrifen.jbl.core.model.data.Version
import com.galrifen.jbl.core.network.model.OtaInfo
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.support.analytics.AnalyticsAction
import com.galrifen.jbl.feature.support.analytics.analytics
import com.galrifen.jbl.feature.support.navigation.Support
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

/**
 * Every flow and action below uses the address in the route decoded from handle, so a single
 * instance serves exactly one device.
 */
@KoinViewModel
class SupportViewModel(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val productUrlsRepository: ProductUrlsRepository,
    private val autoPowerOffRepository: AutoPowerOffRepository,
    private val otaRepository: OtaRepository,
    private val supportRepository: SupportRepository,
    private val deviceConfigRepository: DeviceConfigRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val debugConfigRepository: DebugConfigRepository,
    private val equalizerManager: EqualizerManager,
    private val getProductUseCase: GetProductUseCase,
    private val getMonoUseCase: GetMonoUseCase,
    private val analyticsRepository: AnalyticsRepository,
    private val ascRepository: AscRepository,
    private val userProfileRepository: UserProfileRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * A getter rather than a stored value, because a Timber tag applies only to the next log call,
     * so each call needs the tag set again.
     */
    private val logger get() = Timber.tag(TAG)
    private val support: Support = handle.toRoute()

    /**
     * The URLs are looked up once per distinct pid and are null while there is no pid. This flow
     * has no start value, so uiState emits nothing until the pid query emits.
     */
    private val productUrls: Flow<ProductUrls?> = quantumDeviceRepository.selectPidByAddress(support.address)
        .distinctUntilChanged()
        .map { pid ->
            pid?.let { productUrlsRepository.find(it) }
        }

    /**
     * The OTA config of the connected product, looked up again only when the pid changes; null
     * while the device has no pid.
     */
    private val otaConfigFlow: Flow<OtaInfo?> = quantumDeviceRepository.selectPidByAddress(support.address)
        .distinctUntilChanged()
        .flatMapLatest { pid ->
            val product = getProductUseCase(support.address)
            // The product is looked up again for every new pid. If either the pid or the product
            // is missing, the flow gives null instead of a config.
            if (pid != null && product != null) otaRepository.otaInfo(product.name, pid) else flowOf(null)
        }
        // As for the files below: `combine` waits for a config that may never come (none online).
        .onStart { emit(null) }

    /**
     * Holds the OTA files stored for the current pid, or an empty list without a pid.
     * flatMapLatest drops the query for the old pid when the pid changes.
     */
    private val otaFilesFlow: Flow<List<OtaFile>> = quantumDeviceRepository.selectPidByAddress(support.address)
        .distinctUntilChanged()
        .flatMapLatest { pid ->
            if (pid != null) otaRepository.getOtaFilesByPid(pid) else flowOf(emptyList())
        }
        .onStart {
            // Without this start value, updateState would wait until the files query first emits.
            emit(emptyList())
        }

    /**
     * Runs again whenever the firmware version, the config, the stored files or the cycle-check
     * flag changes. A product must exist for support.address, or the !! throws.
     */
    private val updateState: Flow<UpdateState> = combine(
        otaRepository.getPartVersions().map { it.firmware },
        otaConfigFlow,
        otaFilesFlow,
        debugConfigRepository.otaCycleCheck,
    ) { version, otaConfig, otaFiles, otaCycleCheck ->
        val product = getProductUseCase(support.address)!!
        logger.d(
            "combine: firmwareVersion=%s, otaCycleCheck=%s, otaConfig=%s, otaFiles=%s",
            version, otaCycleCheck, otaConfig, otaFiles
        )
        // Both the online config and the product's own otaConfig are needed; if either is missing
        // there is no update to offer.
        if (otaConfig != null && product.otaConfig != null) {
            val current = Version.fromString(version)
            val latest = otaConfig.firmware.version
            // With the OTA cycle check on, the same version is offered again.
            val hasUpgradeVersion = when (otaCycleCheck) {
                // Example: the floor onlySupportGreaterThan is 1.0.0 and current and latest are
                // both 1.2.0. With the check on, 1.2.0 >= 1.2.0 offers the update; with it off, it
                // is not offered. A current of 1.0.0 never qualifies, because it must be strictly
                // above the floor.
                true -> current > otaConfig.firmware.onlySupportGreaterThan && latest >= current

                else -> current > otaConfig.firmware.onlySupportGreaterThan && latest > current
            }
            if (hasUpgradeVersion) {
                // Only a Headphone part whose version exactly matches the configured firmware
                // counts as downloaded.
                val local = otaFiles.find {
                    it.part == Part.Headphone && it.version == otaConfig.firmware.version
                }
                if (local != null) {
                    UpdateState.EarBud(latest)
                } else {
                    logger.d("combine: startDownloadOta")
                    // This download call sits inside the combine, so it runs on every
                    // recomputation that still finds no file. The state stays None until the files
                    // flow emits the new file, which runs the combine again and gives EarBud.
                    otaRepository.startDownloadOta(
                        pid = otaConfig.pid,
                        product = product,
                        firmware = otaConfig.firmware,
                        part = Part.Headphone,
                    )
                    UpdateState.None
                }
            } else {
                UpdateState.None
            }
        } else {
            UpdateState.None
        }
    }

    /**
     * Bundles the update state with the rules for when an update may be started, and with the flag
     * for local OTA cycles.
     */
    private val updateInfo: Flow<UpdateInfo> = combine(
        updateState,
        debugConfigRepository.localOtaCycles,
        deviceStatusRepository.calling,
        getMonoUseCase(support.address),
        supportRepository.getMicNotificationInfo(),
    ) { updateState, localOtaCycles, calling, mono, info ->
        val product = getProductUseCase(support.address)!!
        UpdateInfo(
            isUpdateEnable = product.otaConfig == null || if (product.isWireless()) {
                info.micAvailability == Feature.On && !calling
            } else {
                !calling && !mono
            },
            updateState = updateState,
            localOtaCycles = localOtaCycles && updateState is UpdateState.EarBud &&
                updateState.version == OtaRepository.LOCAL_OTA_VERSION &&
                (product.isQuantum650Series() || product.isQuantum950Series() || product.name == "JBL Tour One M3"),
        )
    }

    /**
     * Uses the same gate as updates, but without the exemption for products that have no
     * otaConfig.
     */
    private val isRfsEnable: Flow<Boolean> = combine(
        deviceStatusRepository.calling,
        getMonoUseCase(support.address),
        supportRepository.getMicNotificationInfo()
    ) { calling, mono, info ->
        val product = getProductUseCase(support.address)!!
        if (product.isWireless()) {
            info.micAvailability == Feature.On && !calling
        } else {
            !calling && !mono
        }
    }

    private val autoPowerOffInfo: Flow<AutoPowerOffInfo> = combine(
        deviceStatusRepository.calling,
        getMonoUseCase(support.address),
        supportRepository.getMicNotificationInfo(),
        autoPowerOffRepository.autoPowerOff
    ) { calling, mono, info, off ->
        val product = getProductUseCase(support.address)!!
        // For non-wireless products, being on a call does not block auto power off here; only mono
        // does.
        val enable = if (product.isWireless()) {
            info.micAvailability == Feature.On && !calling
        } else {
            !mono
        }
        AutoPowerOffInfo(
            isAutoPowerOffSupported = product.isSupportByConfig("AutoPowerOff"),
            isAutoPowerOffEnable = enable,
            autoPowerOff = off,
        )
    }

    /**
     * With nine sources, combine passes its values as an array, so each index must match the
     * position of its source in this list. setState and syncState (indexes 7 and 8) are never
     * read, but each change to them still causes a new emission. Until every source has emitted,
     * collectors see the default UiState.
     */
    val uiState: StateFlow<UiState> = combine(
        deviceStatusRepository.calling,
        getMonoUseCase(support.address),
        otaRepository.getPartVersions(),
        autoPowerOffInfo,
        updateInfo,
        isRfsEnable,
        productUrls,
        userProfileRepository.setState,
        userProfileRepository.syncState,
    ) { array ->
        val autoPowerOffInfo = array[3] as AutoPowerOffInfo
        val updateInfo = array[4] as UpdateInfo
        val productUrls = array[6] as ProductUrls?
        val product = getProductUseCase(support.address)!!
        UiState(
            address = support.address,
            calling = array[0] as Boolean,
            mono = array[1] as Boolean,
            isAutoPowerOffSupported = autoPowerOffInfo.isAutoPowerOffSupported,
            isAutoPowerOffEnable = autoPowerOffInfo.isAutoPowerOffEnable,
            autoPowerOff = autoPowerOffInfo.autoPowerOff,
            isOobeSupported = product.isQuantum650Series() || product.isQuantum950Series(),
            qsgUrl = productUrls?.qsg,
            faqUrl = productUrls?.faq,
            updateState = updateInfo.updateState,
            isUpdateEnable = updateInfo.isUpdateEnable,
            localOtaCycles = updateInfo.localOtaCycles,
            firmwareVersion = (array[2] as PartVersions).firmware,
            earphoneType = product.earphoneType,
            isRfsEnable = array[5] as Boolean,
            isDeviceUsageSupported = product.isSupportByConfig("DeviceUsageFeature"),
        )
    }.stateIn(
        scope = viewModelScope,
        started = whileSubscribed,
        initialValue = UiState(address = support.address)
    )

    /**
     * Runs once for each ViewModel instance. The three requests are made in order inside one
     * coroutine, and their return values are not used here.
     */
    init {
        this.viewModelScope.launch {
            supportRepository.getFirmwareVersion()
            supportRepository.getCaseVersion()
            supportRepository.getSeriesNumber()
        }
    }

    /**
     * Clears the preset equalizers and asks the device to reset right away. Resetting the
     * compensation status for this address runs afterwards, in viewModelScope.
     */
    fun setFactoryReset() {
        equalizerManager.resetDevicePresetEqualizers()
        supportRepository.setFactoryReset()
        viewModelScope.launch {
            ascRepository.saveCompensationStatus(support.address, false, false)
        }
    }

    /**
     * Marks setup as visible again for this address, then calls [onDone]: leaving the screen
     * earlier clears this scope and cancels the write.
     */
    fun resetOobe(onDone: () -> Unit) {
        viewModelScope.launch {
            deviceConfigRepository.setSetupVisible(deviceAddress = support.address, visible = true)
            // viewModelScope dispatches on the main thread, so onDone runs there.
            onDone()
        }
    }

    /**
     * Sends the action through the support feature's analytics extension on the repository.
     */
    internal fun analytics(action: AnalyticsAction) = analyticsRepository.analytics(action)

    /**
     * Bundles the auto power off values from one combine so that uiState reads them as a single
     * array slot.
     */
    private data class AutoPowerOffInfo(
        val isAutoPowerOffSupported: Boolean,
        val isAutoPowerOffEnable: Boolean,
        val autoPowerOff: AutoPowerOffRepository.AutoPowerOff,
    )

    /**
     * The defaults also form the initial state, shown before all sources emit: update and RFS
     * enabled, auto power off Off, a Headband type and no URLs.
     */
    data class UiState(
        val address: String,
        val calling: Boolean = false,
        val mono: Boolean = false,
        val isAutoPowerOffSupported: Boolean = false,
        val isAutoPowerOffEnable: Boolean = true,
        val autoPowerOff: AutoPowerOffRepository.AutoPowerOff = AutoPowerOffRepository.AutoPowerOff.Off,
        val isOobeSupported: Boolean = false,
        val qsgUrl: String? = null,
        val faqUrl: String? = null,
        val firmwareVersion: String = "",
        val isUpdateEnable: Boolean = true,
        val updateState: UpdateState = UpdateState.None,
        val localOtaCycles: Boolean = false,
        val earphoneType: EarphoneType = EarphoneType.Headband,
        val isRfsEnable: Boolean = true,
        val isDeviceUsageSupported: Boolean = false,
    )

    /**
     * Bundles the update values from one combine so that uiState reads them as a single array
     * slot.
     */
    private data class UpdateInfo(
        val isUpdateEnable: Boolean,
        val updateState: UpdateState,
        val localOtaCycles: Boolean,
    )

    /**
     * None covers three cases: no config, no newer version, or a download not yet finished. EarBud
     * holds the offered version once its Headphone file is stored.
     */
    sealed interface UpdateState {
        data object None : UpdateState

        data class EarBud(val version: Version) : UpdateState
    }

    companion object {
        private const val TAG = "SupportViewModel"
    }
}
