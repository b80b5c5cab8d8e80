/*
 * Runs a seal check on one earbud device and turns its progress and outcome into UI state. The
 * device address comes from the navigation route in the saved state. A private check status is
 * combined with the repository's calling flow and the mono flow from GetMonoUseCase into either a
 * Checking or a Finished state. startChecking sets the status to Checking, fetches sealing info,
 * stores the result, then sets the status to Done. It runs once on creation.
 */
package com.galrifen.jbl.feature.checkmybestfit.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.connection.model.SealingInfo
import com.galrifen.jbl.core.data.repository.device.CheckMyBestFitRepository
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.checkmybestfit.model.CheckingResult
import com.galrifen.jbl.feature.checkmybestfit.model.CheckingStatus
import com.galrifen.jbl.feature.checkmybestfit.navigation.CheckMyBestFitChecking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class CheckMyBestFitCheckingViewModel(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val checkMyBestFitRepository: CheckMyBestFitRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val getMonoUseCase: GetMonoUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {
    companion object {
        private const val TAG = "CheckMyBestFitCheckingViewModel"
    }

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)
    private val checkMyBestFitChecking = handle.toRoute<CheckMyBestFitChecking>()

    /**
     * Starts as Done, so the startChecking call in init passes its guard.
     */
    private val _checkStatus =
        MutableStateFlow<CheckingStatus>(CheckingStatus.Done)
    /**
     * Holds the last result read by uiState when the status is Done; on a failed check the earlier
     * value, or this default, is shown.
     */
    private var checkingResult = CheckingResult()

    sealed interface UiState {
        val productName: String
        val pid: String?
        val mid: Int?

        val calling: Boolean
        val mono: Boolean

        data class Checking(
            override val productName: String = "",
            override val pid: String? = null,
            override val mid: Int? = null,
            override val calling: Boolean = false,
            override val mono: Boolean = false,
        ) : UiState

        data class Finished(
            override val productName: String,
            override val pid: String?,
            override val mid: Int?,
            val checkingResult: CheckingResult,
            override val calling: Boolean = false,
            override val mono: Boolean = false,
        ) : UiState
    }

    val uiState: StateFlow<UiState> =
        combine(
            _checkStatus,
            deviceStatusRepository.calling,
            getMonoUseCase(checkMyBestFitChecking.address),
        ) { checkStatus, calling, mono ->
            val device = quantumDeviceRepository.selectByAddress(checkMyBestFitChecking.address)!!

            // Every status other than Done maps to Checking, which carries no result.
            when (checkStatus) {
                CheckingStatus.Done -> UiState.Finished(
                    productName = device.name,
                    pid = device.pid,
                    mid = device.mid,
                    checkingResult = checkingResult,
                    calling = calling,
                    mono = mono,
                )

                else -> UiState.Checking(
                    productName = device.name,
                    pid = device.pid,
                    mid = device.mid,
                    calling = calling,
                    mono = mono,
                )
            }
        }
            .stateIn(viewModelScope, whileSubscribed, UiState.Checking())

    init {
        startChecking()
    }

    fun startChecking() {
        // Ignores calls while a check is running, so requests never overlap.
        if (_checkStatus.value == CheckingStatus.Checking) {
            return
        }
        // Set before launching so that a second call right after this one already sees Checking.
        _checkStatus.value = CheckingStatus.Checking

        logger.d("startChecking")
        viewModelScope.launch {
            runCatching {
                val result: SealingInfo = checkMyBestFitRepository.getSealingStatus()
                logger.d("startChecking: result=$result")
                checkingResult =
                    CheckingResult(
                        leftEnabled = result.left == SealingInfo.Feature.Ready,
                        rightEnabled = result.right == SealingInfo.Feature.Ready,
                    )
                // Must follow the assignment above, because the status change makes the combine
                // read checkingResult.
                _checkStatus.value = CheckingStatus.Done
            }.onFailure {
                logger.e(it, "Failed to startChecking")
                // Still returns to Done so the screen leaves Checking, showing whatever result was
                // stored before.
                _checkStatus.value = CheckingStatus.Done
            }
        }
    }
}
