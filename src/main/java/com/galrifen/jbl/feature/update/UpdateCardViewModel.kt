/*
 * Builds the state of a firmware-update card for one device, picked by the address in the
 * navigation route. It combines call and mono status, installed part versions, ignored versions,
 * the online OTA info, stored OTA files and a marking flag into one UiState. That state starts as
 * Loading and is shared while subscribed. Each combination decides whether the earbuds or the case
 * show an update, and starts a download when a newer version has no stored file. markIgnore saves
 * the shown version as ignored, and the ignored-versions flow then feeds it back into the next
 * combination.
 */
package com.galrifen.jbl.feature.update

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.connection.repository.DeviceConfigRepository
import com.galrifen.jbl.core.data.repository.connection.repository.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.connection.repository.OtaRepository
import com.galrifen.jbl.core.data.repository.device.repository.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository
import com.galrifen.jbl.core.database.model.OtaFile
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.model.data.Part
import com.galrifen.jbl.core.model.data.Version
import com.galrifen.jbl.core.network.model.OtaInfo
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
internal class UpdateCardViewModel @Inject constructor(
    private val productRepository: ProductRepository,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val otaRepository: OtaRepository,
    private val deviceConfigRepository: DeviceConfigRepository,
    private val getMonoUseCase: GetMonoUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {
    companion object {
        private const val TAG = "UpdateCardViewModel"
    }

    private val logger
        get() = Timber.tag(TAG)

    /**
     * Decoded once from the SavedStateHandle; its address keys every repository lookup in this
     * class.
     */
    private val dashboard = handle.toRoute<Dashboard>()

    /**
     * True while markIgnore's write runs; it blocks overlapping calls and is exposed as
     * Success.marking.
     */
    private val _marking = MutableStateFlow(false)

    /**
     * The card is enabled only when no call is active and mono is off; for example, calling=false
     * and mono=true gives false.
     */
    private val enable: Flow<Boolean> = combine(
        deviceStatusRepository.calling,
        getMonoUseCase(dashboard.address),
    ) { calling, mono ->
        !calling && !mono
    }

    // Emits null first so the combined state does not wait for the online config.
    private val otaInfoFlow: Flow<OtaInfo?> = flow {
        // coroutineScope ties the launched producer to this collection, so cancelling the
        // collector also cancels the producer.
        coroutineScope {
            val ch = Channel<OtaInfo?>()
            launch {
                // The !! throws if no device is stored for the address, and that failure ends the
                // flow and uiState with it.
                val device = quantumDeviceRepository.selectByAddress(dashboard.address)!!
                // The null is sent only after the device lookup, so the first emission still waits
                // for that lookup.
                ch.send(null)
                // With a null pid only the first null is ever emitted, and emitAll keeps
                // suspending because the channel is never closed.
                device.pid?.let { pid ->
                    otaRepository.otaInfo(device.name, pid).collect {
                        ch.send(it)
                    }
                }
            }
            // The channel is a rendezvous channel, so each send waits until its value is emitted
            // downstream.
            emitAll(ch)
        }
    }

    // Emits an empty list first so the combined state does not wait for the stored files.
    private val otaFilesFlow: Flow<List<OtaFile>> = flow {
        coroutineScope {
            val ch = Channel<List<OtaFile>>()
            launch {
                val device = quantumDeviceRepository.selectByAddress(dashboard.address)!!
                ch.send(emptyList())
                // Same shape as otaInfoFlow: with no pid, only the empty list is emitted.
                device.pid?.let { pid ->
                    otaRepository.getOtaFilesByPid(pid).collect {
                        ch.send(it)
                    }
                }
            }
            emitAll(ch)
        }
    }

    /**
     * The six-flow combine uses the array overload, so each value is cast by index. The indices
     * must match the argument order.
     */
    @Suppress("UNCHECKED_CAST")
    val uiState: StateFlow<UiState> = combine(
            enable,
            otaRepository.partVersions,
            deviceConfigRepository.loadIgnoredVersions(dashboard.address),
            otaInfoFlow,
            otaFilesFlow,
            _marking
    ) { values ->
        val enable = values[0] as Boolean
        val partVersions = values[1] as OtaRepository.PartVersions
        val ignoredVersions = values[2] as Map<Part, String>
        val otaConfig = values[3] as OtaInfo?
        val otaFiles = values[4] as List<OtaFile>
        val marking = values[5] as Boolean
        logger.d("partVersions=$partVersions, otaConfig=$otaConfig, otaFiles=$otaFiles")
        // Firmware and case versions are taken in PartVersions' component order.
        val (firmwareVersion, caseVersion) = partVersions
        val updateState = makeUpdateState(firmwareVersion, caseVersion, otaConfig, ignoredVersions, otaFiles)
        UiState.Success(
            address = dashboard.address,
            enable = enable,
            updateState = updateState,
            marking = marking,
        )
    }.flowOn(Dispatchers.Default).stateIn(
        scope = viewModelScope,
        started = whileSubscribed,
        initialValue = UiState.Loading
    )

    fun markIgnore() {
        // Repeated taps do nothing while a write is pending.
        if (_marking.value) return
        _marking.value = true
        viewModelScope.launch {
            runCatching {
                // Reads the current snapshot. If it is Loading or shows no update, nothing is
                // written, but the flag is still reset.
                val uiState = uiState.value
                if (uiState is UiState.Success && uiState.updateState != null) {
                    val part = when (uiState.updateState) {
                        is UpdateState.Case -> Part.Case
                        is UpdateState.EarBuds -> Part.Headphone
                    }
                    // Stores the version of the stored file, as a string, under the matching part.
                    deviceConfigRepository.markIgnoreUpdate(dashboard.address, part, uiState.updateState.version.toString())
                }
            }.onFailure {
                logger.e(it, "Failed to markIgnoreUpdate")
            }
            // Runs after runCatching, so a failed write does not leave marking stuck at true.
            _marking.value = false
        }
    }

    /**
     * Earbud firmware is checked first. The case is considered only when the firmware is not newer
     * or its latest version is ignored. The result is null without online info or without product
     * OTA support.
     */
    private suspend fun makeUpdateState(
        firmwareVersion: String,
        caseVersion: String,
        otaConfig: OtaInfo?,
        ignoredVersions: Map<Part, String>,
        otaFiles: List<OtaFile>
    ): UpdateState? {
        // Both lookups throw through !! when the device or product is missing.
        val device = quantumDeviceRepository.selectByAddress(dashboard.address)!!
        val product = productRepository.findByProductName(device.name)!!
        logger.d("ota support=%s, online ota config=%s", product.otaConfig != null, otaConfig)
        return if (otaConfig == null || product.otaConfig == null) null
        else {
            val currentFirmwareVersion = Version.fromString(firmwareVersion)
            val latestFirmwareVersion = otaConfig.firmware.version
            val currentCaseVersion = Version.fromString(caseVersion)
            // When the online info has no case entry, Version.EMPTY is used as the latest case
            // version.
            val latestCaseVersion = otaConfig.case?.version ?: Version.EMPTY
            // For example, with current firmware "1.0", latest 1.2 and Headphone ignored as "1.2",
            // this branch is skipped and the case branch is checked.
            if (currentFirmwareVersion < latestFirmwareVersion &&
                ignoredVersions[Part.Headphone] != latestFirmwareVersion.toString()
            ) {
                // Takes the first stored headphone file, whatever its version.
                val otaFile = otaFiles.firstOrNull { it.part == Part.Headphone }
                if (otaFile != null) {
                    UpdateState.EarBuds(otaFile.version)
                } else {
                    // Starts the download and shows no update. A later otaFilesFlow emission that
                    // carries the file recomputes the state.
                    otaRepository.startDownloadOta(
                        pid = otaConfig.pid,
                        product = product,
                        otaPart = otaConfig.firmware,
                        part = Part.Headphone
                    )
                    null
                }
            } else if (currentCaseVersion < latestCaseVersion &&
                ignoredVersions[Part.Case] != latestCaseVersion.toString()) {
                val otaFile = otaFiles.firstOrNull { it.part == Part.Case }
                if (otaFile != null) {
                    UpdateState.Case(otaFile.version)
                } else {
                    otaRepository.startDownloadOta(
                        pid = otaConfig.pid,
                        product = product,
                        otaPart = otaConfig.case!!,
                        part = Part.Case
                    )
                    null
                }
            } else null
        }
    }

    /**
     * version is the value markIgnore saves as ignored.
     */
    sealed interface UpdateState {
        val version: Version

        data class EarBuds(override val version: Version) : UpdateState

        data class Case(override val version: Version) : UpdateState
    }

    sealed interface UiState {
        /**
         * Used only as the initial stateIn value, before the first combination.
         */
        data object Loading : UiState

        data class Success(
            val address: String,
            val enable: Boolean = true,
            val updateState: UpdateState? = null,
            val marking: Boolean = false,
        ) : UiState
    }
}
