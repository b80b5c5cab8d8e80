/*
 * Loads gesture settings for the device whose address comes from the navigation route, exposes
 * them as one UI state, and writes dial gesture changes back. Init starts a fetch, and when it
 * ends `_initializing` drops to false. `uiState` combines that flag, the `_setting` flag, the
 * repository's gesture status stream and the call state to choose Loading, Failed or Success.
 * `setGestureStatus` maps a dial and a gesture type to ids and sends them, keeping `_setting` true
 * meanwhile. When the view model is cleared, the latest gesture status is passed to analytics.
 */
package com.galrifen.jbl.feature.gesture.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.connection.model.GestureInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.GestureRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.model.data.Earbuds
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.gesture.analytics.analyticsGesture360
import com.galrifen.jbl.feature.gesture.model.DialType
import com.galrifen.jbl.feature.gesture.model.GestureType
import com.galrifen.jbl.feature.gesture.navigation.Gesture
import com.galrifen.jbl.feature.gesture.navigation.earbudsType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber
import kotlin.reflect.typeOf

@KoinViewModel
class Quantum360GestureViewModel(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val gestureRepository: GestureRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val analyticsRepository: AnalyticsRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    private val logger get() = Timber.tag(TAG)

    /**
     * Written by `refreshInternal` before `_initializing` turns false, so `uiState` reads the
     * outcome of the fetch that just finished: true on success, false if it threw.
     */
    private var requested = false

    /**
     * The custom type map is needed so the route's `Earbuds` argument can be decoded from the
     * saved state.
     */
    private val gesture: Gesture = handle.toRoute<Gesture>(
        typeMap = mapOf(typeOf<Earbuds>() to earbudsType),
    )

    /**
     * Starts true because init launches a fetch at once, so the first combined state is Loading.
     */
    private val _initializing = MutableStateFlow(true)
    private val _setting = MutableStateFlow(false)

    sealed interface UiState {
        data object Loading : UiState
        data object Failed : UiState
        data class Success(
            val productName: String,
            val mid: Int?,
            val gestureStatusInfo: GestureStatusInfo,
            val setting: Boolean,
            val calling: Boolean = false,
        ) : UiState
    }

    /**
     * Branch order matters: Loading wins while a fetch runs, then Failed if the last fetch threw.
     * Success looks the device up by the route address on every emission and asserts the result is
     * non-null.
     */
    val uiState: StateFlow<UiState> = combine(
        _initializing,
        _setting,
        gestureRepository.getGestureStatusInfo(),
        deviceStatusRepository.calling,
    ) { initializing, setting, info, calling ->
        when {
            initializing -> {
                UiState.Loading
            }
            !requested -> {
                UiState.Failed
            }
            else -> {
                val device = quantumDeviceRepository.selectByAddress(gesture.address)!!
                UiState.Success(
                    productName = device.name,
                    mid = device.mid,
                    gestureStatusInfo = info,
                    setting = setting,
                    calling = calling,
                )
            }
        }
    }.stateIn(
        scope = viewModelScope,
        started = whileSubscribed,
        initialValue = UiState.Loading,
    )

    init {
        logger.d("init")
        refreshInternal()
    }

    fun refresh() {
        logger.d("refreshInternal")
        // Returns while a fetch is running, so refreshes don't overlap. Otherwise the flag is set
        // true, and `uiState` shows Loading until the fetch ends.
        if (_initializing.value) return
        _initializing.value = true
        refreshInternal()
    }

    private fun refreshInternal() {
        viewModelScope.launch {
            runCatching {
                // The result is only logged. The UI's gesture data arrives through the
                // `getGestureStatusInfo` stream instead.
                val result = gestureRepository.getGestureInfo(255)
                logger.d("refreshInternal: result=$result")
                requested = true
            }.onFailure {
                requested = false
            }
            // Cleared after both success and failure, so the UI always leaves Loading.
            _initializing.value = false
        }
    }

    fun setGestureStatus(currentDial: DialType, gestureType: GestureType) {
        // A call made while an earlier write is pending is dropped.
        if (_setting.value) return
        _setting.value = true
        logger.d("setGestureStatus: currentDial=%s, gestureType=%s", currentDial, gestureType)
        viewModelScope.launch {
            val data = getSetGestureData(
                currentDial = currentDial,
                gestureType = gestureType,
            )
            // Null means the gesture type has no mapping. The flag is reset here because no write
            // follows.
            if (data == null) {
                _setting.value = false
                return@launch
            }
            runCatching {
                val result = gestureRepository.setGestures(listOf(data))
                logger.d("setGestureStatus: result=$result")
            }.onFailure {
                logger.e(it, "setGestureStatus: failed")
            }
            // Reset whether the write succeeded or failed. A failure is only logged, and the UI
            // keeps showing whatever the status stream emits.
            _setting.value = false
        }
    }

    private fun getSetGestureData(currentDial: DialType, gestureType: GestureType): GestureInfo? {
        // For example, Dial2 with Volume yields GestureInfo(gestureId = 0x38, actionId = 0xAA).
        // Any gesture type other than Volume, GameChatBalance or None returns null, and nothing is
        // sent.
        val gType = when (currentDial) {
            DialType.Dial1 -> 0x37
            DialType.Dial2 -> 0x38
        }
        val gAction = when (gestureType) {
            GestureType.Volume -> 0xAA
            GestureType.GameChatBalance -> 0xA9
            GestureType.None -> 0x00
            else -> return null
        }
        return GestureInfo(
            gestureId = gType,
            actionId = gAction,
        )
    }

    override fun onCleared() {
        // Blocks the calling thread until the first status emission and the analytics call finish.
        // Failures from either are logged and do not stop `super.onCleared()`.
        runBlocking {
            runCatching {
                val status = gestureRepository.getGestureStatusInfo().first()
                analyticsRepository.analyticsGesture360(status)
            }.onFailure {
                logger.e("analytics $it")
            }
        }
        super.onCleared()
    }

    companion object {
        private const val TAG = "Quantum360ControlViewModel"
    }
}
