/*
 * Drives a dongle pairing screen. uiState combines the calling flag, a local pairing flag and mono
 * mode for the route's address, and looks up the product name on each emission. It shows Loading
 * until a subscriber collects and all three sources emit. startPairing sets the flag, asks the
 * repository to pair the dongle and starts a ten-second timer that clears the flag again.
 */
package com.galrifen.jbl.feature.donglepairing.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.connection.ConnectStatus
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.DonglePairingRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.donglepairing.navigation.DongleParing
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class DonglePairingViewModel(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val donglePairingRepository: DonglePairingRepository,
    private val deviceManager: DeviceManager,
    private val getMonoUseCase: GetMonoUseCase,
    private val handle: SavedStateHandle,
) :
    ViewModel() {
    companion object {
        private const val TAG = "DonglePairViewModel"
        /**
         * How long startPairing waits before clearing the pairing flag; a start at t=0 clears it
         * at t=10s.
         */
        private val dongleParingTimeOut = 10.seconds
    }

    /**
     * Holds the current timeout coroutine so that a new start replaces an earlier timer instead of
     * running beside it.
     */
    private var delayJob: Job? = null
    private val dongleParing = handle.toRoute<DongleParing>()

    sealed interface UiState {
        data object Loading : UiState

        data class Success(
            val productName: String,
            val calling: Boolean,
            val pairing: Boolean,
            val monoMode: Boolean
        ) : UiState
    }

    /**
     * True from startPairing until the timeout coroutine resets it, and it blocks repeated starts
     * in that window.
     */
    private val _pairing = MutableStateFlow(false)

    val uiState: StateFlow<UiState> =
        combine(
            deviceStatusRepository.calling,
            _pairing,
            getMonoUseCase(dongleParing.address)
        ) { calling, pairing, monoMode ->
            UiState.Success(
                quantumDeviceRepository.selectByAddress(dongleParing.address)!!.name,
                calling,
                pairing,
                monoMode
            )
        }.stateIn(viewModelScope, whileSubscribed, UiState.Loading)

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    fun startPairing() {
        // Returns early while a pairing is in progress, so pairDongle runs at most once per
        // timeout window.
        if (_pairing.value) {
            return
        }
        _pairing.value = true
        donglePairingRepository.pairDongle()
        // Cancels any leftover timer before a new one starts, so only the newest timer can reset
        // the flag.
        if (delayJob != null) {
            delayJob!!.cancel()
        }
        // After the timeout, leave pairing state whether or not the device is still connected
        delayJob = viewModelScope.launch {
            delay(dongleParingTimeOut)
            // Reads the app state once at the timeout. Pairing is cleared either way so that
            // a later call can start pairing again.
            deviceManager.appState.first().let {
                // The connection status is only logged here; it does not change whether the flag
                // is cleared.
                if (it.connectStatus !is ConnectStatus.Connected) {
                    logger.d("pairing timeout while not connected")
                }
            }
            _pairing.value = false
        }
        logger.d("startPairing")
    }
}
