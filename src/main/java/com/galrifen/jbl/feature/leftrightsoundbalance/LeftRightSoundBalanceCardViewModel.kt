/*
 * Reads a device's left/right sound balance, lets the UI edit it locally, and writes it back. On
 * creation it fetches the value once and also follows the repository's info stream. Both paths
 * turn the device level into a 0..32 progress by subtracting 84 and clamping. setOpen and
 * setCurrentProgress only change local Compose state until setLeftRightBalanceInfo sends it,
 * adding 84 back. uiState merges call status, mono mode, write activity, initialization and
 * firmware versions into Initializing or Success.
 */
package com.galrifen.jbl.feature.leftrightsoundbalance

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.connection.model.LeftRightSoundBalanceInfo
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.LeftRightSoundBalanceRepository
import com.galrifen.jbl.core.data.repository.device.OtaRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber
import kotlin.math.max
import kotlin.math.min

@KoinViewModel
class LeftRightSoundBalanceCardViewModel(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val leftRightSoundBalanceRepository: LeftRightSoundBalanceRepository,
    private val otaRepository: OtaRepository,
    private val getMonoUseCase: GetMonoUseCase,
    private val handle: SavedStateHandle
) : ViewModel() {
    companion object {
        private const val TAG = "LeftRightSoundBalanceCardViewModel"
    }

    private val logger
        get() = Timber.tag(TAG)

    /**
     * The route's address selects both the mono flow and the stored device used for the support
     * check.
     */
    private val dashboard = handle.toRoute<Dashboard>()

    sealed interface UiState {
        data object Initializing : UiState
        data class Success(
            val support: Boolean = false,
            val enable: Boolean = true,
            val mono: Boolean = false,
            val calling: Boolean = false,
            val setting: Boolean = false,
            val isOn : Boolean = false,
            val leftRightSoundBalanceValue: Int = 84,
        ) : UiState
    }


    /**
     * Turns true once the first fetch ends, whether or not it succeeded; until then uiState
     * reports Initializing.
     */
    private val _initialized = MutableStateFlow(false)
    /**
     * True while a write is in flight; it blocks overlapping writes and is exposed as
     * UiState.Success.setting.
     */
    private val _setting = MutableStateFlow(false)
    private var pendingWrite = false
    var on by mutableStateOf(false)
        private set
    /**
     * 16 is the middle of 0..32, which is device level 100.
     */
    var progress by mutableIntStateOf(16)
        private set


    init {
        getLeftRightSoundBalance()
        viewModelScope.launch {
            // Example: level 90 gives progress 6, level 130 clamps to 32, and level 70 clamps to
            // 0.
            leftRightSoundBalanceRepository.getLeftRightSoundBalanceInfo().collect { leftRightSoundBalanceInfo ->
                on = leftRightSoundBalanceInfo.enable
                // Device level is offset by 84; progress is kept within 0..32
                progress = min(32, max(0, leftRightSoundBalanceInfo.level - 84))
            }
        }
    }

    private fun getLeftRightSoundBalance() {
        viewModelScope.launch {
            try {
                logger.d("getLeftRightSoundBalance")
                // A null result makes !! throw, so the catch below only logs it and keeps the
                // current values.
                val result =
                    leftRightSoundBalanceRepository.getLeftRightSoundBalance()!!
                on = result.enable
                progress = min(32, max(0, result.level - 84))
                logger.d("getLeftRightSoundBalance: result=$result")
            } catch (e: Throwable) {
                logger.e(e, "Failed to getLeftRightSoundBalance")
            }
            // Runs after both the success path and the catch, so the UI never stays stuck in
            // Initializing.
            _initialized.value = true
        }
    }

    fun setOpen(on: Boolean) {
        this.on = on
    }

    /**
     * No clamping happens here, so the caller's value is sent as is on the next write.
     */
    fun setCurrentProgress(progress: Int) {
        this.progress = progress
    }

     fun setLeftRightBalanceInfo() {
        // Calls made while a write is still running are merged into one follow-up write that
        // sends the latest values.
        if (_setting.value) {
            pendingWrite = true
            return
        }
        _setting.value = true
        logger.d("setLeftRightBalanceInfo: on=$on, progress=$progress")
        viewModelScope.launch {
            try {
               // on and progress are read when this body runs. Example: progress 10 and on true
               // send enable=true with level 94.
               val info = LeftRightSoundBalanceInfo(
                    enable = on,
                    level = progress + 84
                )
                val result =
                    leftRightSoundBalanceRepository.setLeftRightBalance(info)
                logger.d("setLeftRightBalanceInfo: result=$result")
            } catch (e: Throwable) {
                logger.e(e, "Failed to setLeftRightBalanceInfo")
            }
            // Cleared after the catch as well, so a failed write does not block later ones.
            _setting.value = false
            if (pendingWrite) {
                pendingWrite = false
                // Because _setting is false again, this call starts a fresh write with the latest
                // values. Any number of calls made during one write collapse into this single
                // follow-up.
                setLeftRightBalanceInfo()
            }
        }
    }

    val uiState: StateFlow<UiState> = combine(
        deviceStatusRepository.calling,
        getMonoUseCase(dashboard.address),
        _setting,
        _initialized,
        otaRepository.getPartVersions()
    ) { calling, mono, setting, initialized, versions ->
        if (!initialized) {
            UiState.Initializing
        } else {
            // Rechecked on every combined emission. A device missing from the repository, or any
            // exception, yields false.
            val support = try {
                quantumDeviceRepository.selectByAddress(dashboard.address)?.pid?.let {pid->
                    leftRightSoundBalanceRepository.isSupported(pid,versions.firmware)
                }?:false
            } catch (e: Throwable) {
                logger.e(e, "Failed to checkVersionForShow")
                false
            }
            UiState.Success(
                support = support,
                enable = !mono,
                mono = mono,
                calling = calling,
                setting = setting
            )
        }
    }.stateIn(
        viewModelScope,
        whileSubscribed,
        UiState.Initializing
    )
}
