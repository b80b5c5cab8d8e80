/*
 * Runs repeated firmware updates on one headphone and publishes their progress as a single UI
 * state. start sets a cycle limit and begins the first update. Each Done state from the device
 * manager is acknowledged, the counter rises and the next update starts, until the counter reaches
 * the limit; each Failed state triggers a retry. This cycle logic runs inside onEach on otaState,
 * so it only acts while uiState collects that flow, which starts eagerly when the view model is
 * created.
 */
package com.galrifen.jbl.feature.ota.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.galrifen.jbl.core.data.datasource.model.product.EarphoneType
import com.galrifen.jbl.core.data.repository.connection.ConnectStatus
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.OtaState
import com.galrifen.jbl.core.data.repository.connection.OtaType
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.language.LanguageRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.domain.GetOtaDebugConfigUseCase
import com.galrifen.jbl.feature.ota.navigation.HeadphoneOta

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

import org.koin.android.annotation.KoinViewModel

import timber.log.Timber

@KoinViewModel
class LocalOtaCyclesViewModel(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val productRepository: ProductRepository,
    private val languageRepository: LanguageRepository,
    private val deviceManager: DeviceManager,
    private val getOtaDebugConfigUseCase: GetOtaDebugConfigUseCase,
    private val handle: SavedStateHandle
) : ViewModel() {

    /**
     * The route's address is the only value used from it, to look up the selected device.
     */
    private val headphoneOta = handle.toRoute<HeadphoneOta>()

    private val _finished = MutableStateFlow(false)

    /**
     * Both counters start at 0, so startOta does nothing until start sets a limit.
     */
    private val _currentCount = MutableStateFlow(0)
    private val _maxCount = MutableStateFlow(0)

    sealed interface UiState {
        data object Loading : UiState
        data class Success(
            val productName: String,
            val pid: String,
            val mid: Int,
            val earphoneType: EarphoneType,
            val otaState: OtaState,
            val connected: Boolean,
            val finished: Boolean,
            val maxCount: Int,
            val currentCount: Int,
        ) : UiState
    }

    // A finished cycle starts the next one, a failed cycle is retried
    private val otaState: Flow<OtaState> = deviceManager.appState.map { it.otaState }.distinctUntilChanged()
        .onEach { otaState ->
            if (otaState is OtaState.Done) {
                deviceManager.doneOta()
                updateCountAndStart()
            } else if (otaState is OtaState.Failed) {
                retry()
            }
        }

    private val uiState: StateFlow<UiState> = combine(
        deviceManager.appState.map { it.connectStatus }.distinctUntilChanged(),
        otaState,
        languageRepository.languageTag,
        getOtaDebugConfigUseCase(),
        _finished,
        _maxCount,
        _currentCount,
    ) { values ->
        val connectStatus = values[0] as ConnectStatus
        // The indices follow the combine argument order; the language tag and debug config are not
        // read and only cause the state to be rebuilt.
        val state = values[1] as OtaState
        val finished = values[4] as Boolean
        val maxCount = values[5] as Int
        val currentCount = values[6] as Int
        // This lookup repeats on every emission, and the non-null assertions throw inside the
        // transform if the device or its product is missing.
        val device = quantumDeviceRepository.selectByAddress(headphoneOta.address)!!
        val product = productRepository.findByProductName(device.name)!!
        UiState.Success(
            productName = product.name,
            pid = device.pid!!,
            mid = device.mid ?: 0,
            earphoneType = product.earphoneType,
            otaState = state,
            connected = connectStatus is ConnectStatus.Connected,
            finished = finished,
            maxCount = maxCount,
            currentCount = currentCount
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, UiState.Loading)

    fun getUiState(): StateFlow<UiState> = uiState

    fun retry() {
        logger.d("retry")
        deviceManager.retryOta()
    }

    init {
        // Property initializers run first, so uiState is already collecting before the OTA type is
        // set here.
        deviceManager.setOtaType(OtaType.Normal)
    }

    private val startLock = Any()

    // A count of 0 means the cycles run without limit
    fun start(count: Int) {
        synchronized(startLock) {
            // For example, start(3) allows three cycles, while start(0) sets the limit to
            // Int.MAX_VALUE.
            _maxCount.value = if (count == 0) Int.MAX_VALUE else count
            _currentCount.value = 0
            startOta()
        }
    }

    fun cancel() {
        logger.d("cancel")
        deviceManager.cancelOta()
    }

    fun finish() {
        logger.d("finish")
        // compareAndSet makes repeated finish calls acknowledge the update only once.
        if (_finished.compareAndSet(false, true)) {
            deviceManager.doneOta()
        }
    }

    private fun startOta() {
        // With a limit of 3, the third Done raises the count to 3 and this check stops further
        // updates.
        if (_currentCount.value == _maxCount.value) {
            return
        }
        logger.d("startOta")
        deviceManager.startOta()
    }

    private fun updateCountAndStart() {
        // Capping at the limit keeps the count from passing it, so the equality check in startOta
        // still stops the cycles.
        _currentCount.update { count ->
            (count + 1).coerceAtMost(_maxCount.value)
        }
        startOta()
    }

    companion object {
        private const val TAG = "LocalOtaCyclesViewModel"
    }

    private val logger get() = Timber.tag(TAG)
}
