/*
 * Backs the power-saving screen by merging four device flows into one UiState and by sending
 * standby-mode and auto-power-off changes to the repositories. The state is built lazily from the
 * flows and shared while the screen subscribes. Creating the view model starts a fetch of the
 * standby mode list, and both setters share a single busy flag with that fetch, so only one of
 * these requests runs at a time and later calls are dropped, not queued.
 */
package com.galrifen.jbl.feature.powersaving.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.galrifen.jbl.core.data.repository.connection.model.StandbyModeType
import com.galrifen.jbl.core.data.repository.device.AutoPowerOffRepository
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.PowerSavingRepository
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.powersaving.navigation.PowerSaving

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import org.koin.android.annotation.KoinViewModel

import timber.log.Timber

@KoinViewModel
class PowerSavingViewModel(
    private val powerSavingRepository: PowerSavingRepository,
    private val autoPowerOffRepository: AutoPowerOffRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val getMonoUseCase: GetMonoUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {
    companion object {
        private const val TAG = "PowerSavingViewModel"
    }

    /**
     * Route arguments are read back from the saved state; only the address is used, to pick which
     * device's mono flag is watched.
     */
    private val powerSaving = handle.toRoute<PowerSaving>()

    /**
     * Busy flag shared by the init fetch and both setters; it is set before launching and cleared
     * once the request has succeeded or failed.
     */
    private val _loading = MutableStateFlow(false)

    /**
     * combine emits only after all four flows have emitted once, so until then the screen sees the
     * UiState() defaults.
     */
    val uiState: StateFlow<UiState> =
        combine(
            flow = powerSavingRepository.getStandby(),
            flow2 = autoPowerOffRepository.autoPowerOff,
            flow3 = deviceStatusRepository.calling,
            flow4 = getMonoUseCase(powerSaving.address),
        ) { standby, autoPowerOff, calling, mono ->
            UiState(
                standby = standby,
                autoPowerOff = autoPowerOff,
                calling = calling,
                mono = mono,
            )
        }.stateIn(
            scope = viewModelScope,
            started = whileSubscribed,
            initialValue = UiState(),
        )

    private val logger get() = Timber.tag(TAG)

    init {
        viewModelScope.launch {
            // Raising the flag here makes setter calls that arrive during the initial fetch return
            // at once.
            _loading.value = true
            runCatching {
                val result = powerSavingRepository.getAutoStandbyModeList()
                logger.d("init: getAutoStandbyModeList result=$result")
            }.onFailure { e ->
                logger.e(e, "Failed to getAutoStandbyModeList")
            }
            _loading.value = false
        }
    }

    fun setAutoStandbyModeList(modeType: StandbyModeType) {
        // If a request is still running, for example the init fetch, the requested mode is dropped
        // rather than sent later.
        if (_loading.value) return

        // Set synchronously, before launch, so a second tap on the main thread is rejected even
        // before the coroutine starts.
        _loading.value = true

        logger.d("setAutoStandbyModeList")
        viewModelScope.launch {
            runCatching {
                val result = powerSavingRepository.setAutoStandbyModeList(modeType)
                logger.d("init: setAutoStandbyModeList result=$result")
            }.onFailure { e ->
                logger.e(e, "Failed to setAutoStandbyModeList")
            }
            // Reached on both success and failure, because runCatching keeps errors from skipping
            // this reset.
            _loading.value = false
        }
    }

    fun setAutoPowerOff(autoPowerOff: AutoPowerOffRepository.AutoPowerOff) {
        if (_loading.value) return
        _loading.value = true
        logger.d("setAutoPowerOff: autoPowerOff=$autoPowerOff")
        viewModelScope.launch {
            runCatching {
                val result = autoPowerOffRepository.setAutoPowerOff(autoPowerOff)
                logger.d("setAutoPowerOff: result=$result")
            }.onFailure { e ->
                logger.e(e, "setAutoPowerOff")
            }
            _loading.value = false
        }
    }

    /**
     * Default values shown before every source flow has emitted.
     */
    data class UiState(
        val standby: StandbyModeType = StandbyModeType.NormalMode,
        val autoPowerOff: AutoPowerOffRepository.AutoPowerOff = AutoPowerOffRepository.AutoPowerOff.Off,
        val calling: Boolean = false,
        val mono: Boolean = false,
    )
}
