/*
 * Builds the state of one device's support card, where the device is picked by the address in the
 * Dashboard navigation route. The device's pid drives two streams: the OTA files stored for that
 * pid, and the remote OTA config for the device. updateState joins these with the current firmware
 * version and a debug cycle-check flag to decide whether an earbud update is ready. When an update
 * qualifies but no matching headphone file is stored, it asks the repository to download one.
 * updateInfo adds the local OTA cycles flag, and uiState turns the result into a red-dot flag,
 * shared as a StateFlow while subscribed.
 */
package com.galrifen.jbl.feature.support.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.api.product.isQuantum650Series
import com.galrifen.jbl.core.data.api.product.isQuantum950Series
import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository
import com.galrifen.jbl.core.data.repository.device.OtaRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.device.SupportRepository
import com.galrifen.jbl.core.database.model.OtaFile
import com.galrifen.jbl.core.domain.GetProductUseCase
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.model.data.Part
import com.galrifen.jbl.core.model.data.Version
import com.galrifen.jbl.core.network.model.OtaInfo
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.support.viewmodel.SupportViewModel.UpdateState
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class SupportCardViewModel(
    private val supportRepository: SupportRepository,
    private val otaRepository: OtaRepository,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val debugConfigRepository: DebugConfigRepository,
    private val getProductUseCase: GetProductUseCase,
    handle: SavedStateHandle,
) : ViewModel() {
    companion object {
        private const val TAG = "SupportCardViewModel"
    }

    /**
     * The route is decoded from saved state, and its address keys every repository query and
     * product lookup below.
     */
    private val dashboard: Dashboard = handle.toRoute<Dashboard>()

    data class UiState(
        val address: String,
        // 是否显示红点
        val showDot: Boolean = false,
    )

    /**
     * Pairs the update decision with the local OTA cycles flag, which can only be true for an
     * EarBud state.
     */
    private data class UpdateInfo(
        val updateState: UpdateState,
        val localOtaCycles: Boolean,
    )

    /**
     * The file list is re-queried only when the pid actually changes, and flatMapLatest drops the
     * previous pid's stream; a null pid yields an empty list.
     */
    private val otaFilesFlow: Flow<List<OtaFile>> = quantumDeviceRepository.selectPidByAddress(dashboard.address)
        .distinctUntilChanged()
        .flatMapLatest {
            if (it != null) {
                otaRepository.getOtaFilesByPid(it)
            } else {
                flowOf(emptyList())
            }
        }
        .onStart { emit(emptyList()) }

    /**
     * An inner coroutine collects the device list and pushes configs through a rendezvous channel,
     * and emitAll relays each one downstream.
     */
    private val otaConfigFlow: Flow<OtaInfo?> = flow {
        coroutineScope {
            val resultChannel = Channel<OtaInfo?>()
            launch {
                quantumDeviceRepository
                    .selectAll()
                    .map { devices ->
                        devices.first { it.address == dashboard.address }
                    }
                    .distinctUntilChanged()
                    .collect { device ->
                        val pid = device.pid
                        if (pid != null) {
                            // The null sent on start clears any earlier config while the lookup
                            // for a new device name or pid is running.
                            otaRepository.otaInfo(device.name, pid)
                                .onStart { resultChannel.send(null) }
                                .collect { resultChannel.send(it) }
                        } else {
                            // Without a pid there is no config to fetch, so updateState falls
                            // through to None.
                            resultChannel.send(null)
                        }
                    }
            }
            emitAll(resultChannel)
        }
    }

    /**
     *  升级状态
     */
    private val updateState: Flow<UpdateState> = combine(
        otaRepository.getPartVersions()
            .map { it.firmware },
        otaConfigFlow,
        otaFilesFlow,
        debugConfigRepository.otaCycleCheck,
    ) { firmwareVersion, otaConfig, otaFiles, otaCycleCheck ->
        val product = getProductUseCase(dashboard.address)!!
        Timber.tag(TAG).d(
            "combine: firmwareVersion=%s, otaCycleCheck=%s, otaConfig=%s, otaFiles=%s",
            firmwareVersion,
            otaCycleCheck,
            otaConfig,
            otaFiles,
        )
        // An update is only considered when both the remote config and the product's own otaConfig
        // exist.
        if (otaConfig != null && product.otaConfig != null) {
            val version = Version.fromString(firmwareVersion)
            //  OTA升级包的版本
            val packageVersion = otaConfig.firmware.version

            // Both branches need the current version above onlySupportGreaterThan. For example,
            // with firmware 1.2.0 and package 1.2.0, the cycle check counts this as an update
            // (>=), but the normal path does not (>).
            val isUpdate = if (otaCycleCheck) {
                version > otaConfig.firmware.onlySupportGreaterThan &&
                    packageVersion >= version
            } else {
                version > otaConfig.firmware.onlySupportGreaterThan &&
                    packageVersion > version
            }
            if (isUpdate) {
                // A stored headphone file at the config's version means the package is already on
                // hand, so the card reports EarBud.
                val earBudOtaFile = otaFiles.firstOrNull {
                    it.part == Part.Headphone && it.version == otaConfig.firmware.version
                }
                if (earBudOtaFile != null) {
                    UpdateState.EarBud(packageVersion)
                } else {
                    /**
                     *  满足OTA蓝牙固件升级的条件时，没有EarBud Ota 包就会下载
                     */
                    Timber.tag(TAG).d("combine: startDownloadOta")
                    // The download is requested here and the state stays None; if the file list
                    // later emits a matching headphone file, combine runs again and yields EarBud.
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
     * 升级状态+配置信息
     */
    private val updateInfo: Flow<UpdateInfo> = combine(
        updateState,
        debugConfigRepository.localOtaCycles,
        supportRepository.getMicNotificationInfo(),
    ) { updateState, localOtaCycles, micNotificationInfo ->
        val product = getProductUseCase(dashboard.address)!!
        // localOtaCycles needs the debug flag, an EarBud state at LOCAL_OTA_VERSION, and a product
        // in the Quantum 650 or 950 series or named JBL Tour One M3.
        UpdateInfo(
            updateState = updateState,
            localOtaCycles = localOtaCycles &&
                updateState is UpdateState.EarBud &&
                updateState.version == OtaRepository.LOCAL_OTA_VERSION &&
                (product.isQuantum650Series() || product.isQuantum950Series() || product.name == "JBL Tour One M3"),
        )
    }

    /**
     * Mic notification info and part versions are only logged here, but each emission from them
     * still re-runs the combine.
     */
    val uiState: StateFlow<UiState> = combine(
        supportRepository.getMicNotificationInfo(),
        otaRepository.getPartVersions(),
        updateInfo,
    )
        { micNotificationInfo, partVersions, updateInfo ->
            getLogger().d(
                "micNotificationInfo=%s, partVersions=%s",
                micNotificationInfo,
                partVersions,
            )
            // The dot shows for any update state other than None. Until the first combined value
            // arrives, stateIn serves a state with the dot off.
            UiState(
                address = dashboard.address,
                showDot = updateInfo.updateState != UpdateState.None,
            )
        }
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, whileSubscribed, initialValue = UiState(dashboard.address))


    private fun getLogger() = Timber.tag(TAG)
}
