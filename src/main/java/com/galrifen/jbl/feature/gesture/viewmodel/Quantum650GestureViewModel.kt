/*
 * Builds the gesture settings screen state for one earbuds device and writes dial gesture
 * assignments back to it. On creation it asks GestureRepository for gesture info, holding
 * _initializing true while the request runs and recording in requested whether it succeeded.
 * uiState combines those flags with the repository's gesture status stream and the calling flag,
 * and looks up the device by the route's address. setGestureStatus reads the current status once,
 * rebuilds the assignment list and sends it, guarded by _setting so only one write runs at a time.
 * When the ViewModel is cleared, the current status is sent to analytics.
 */
package com.galrifen.jbl.feature.gesture.viewmodel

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
import com.galrifen.jbl.feature.gesture.analytics.analyticsGesture650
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
import androidx.lifecycle.SavedStateHandle
import kotlin.reflect.typeOf

@KoinViewModel
class Quantum650GestureViewModel(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val gestureRepository: GestureRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val analyticsRepository: AnalyticsRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * Route arguments are decoded from the saved state; the Earbuds argument can only be read
     * through the custom earbudsType mapping.
     */
    private val gesture: Gesture = handle.toRoute<Gesture>(
        typeMap = mapOf(
            typeOf<Earbuds>() to earbudsType,
        )
    )

    private val logger get() = Timber.tag(TAG)

    sealed interface UiState {
        data object Loading : UiState
        data class Success(
            val productName: String,
            val mid: Int?,
            val gestureStatusInfo: GestureStatusInfo,
            val setting: Boolean,
            val calling: Boolean = false,
        ) : UiState

        data object Failed : UiState
    }

    /**
     * Starts true, so uiState shows Loading until the first request finishes; refresh sets it back
     * to true and refreshInternal resets it to false.
     */
    private val _initializing = MutableStateFlow<Boolean>(true)
    /**
     * True while a setGestures write is in flight; it drops repeated taps and is shown to the UI
     * as Success.setting.
     */
    private val _setting = MutableStateFlow<Boolean>(false)

    /**
     * A plain var, so uiState only sees a change when a combined flow next emits; _initializing
     * turning false provides that emission.
     */
    private var requested = false

    val uiState: StateFlow<UiState> = combine(
        _initializing,
        _setting,
        gestureRepository.getGestureStatusInfo(),
        deviceStatusRepository.calling,
    ) { initializing, setting, gestureStatusInfo, calling ->
        if (initializing)
            // Loading takes precedence over every other state while a request runs.
            return@combine UiState.Loading
        if (!requested)
            // The last gesture info request threw.
            return@combine UiState.Failed
        // Requires that the repository holds a device with the route's address.
        val device = quantumDeviceRepository.selectByAddress(gesture.address)!!
        UiState.Success(
            productName = device.name,
            mid = device.mid,
            gestureStatusInfo = gestureStatusInfo,
            setting = setting,
            calling = calling,
        )
    }.stateIn(viewModelScope, whileSubscribed, UiState.Loading)

    init {
        logger.d("init")
        refreshInternal()
    }

    fun refresh() {
        logger.d("refreshInternal")
        // Ignored while a request is already running, so calls during loading never start a second
        // one.
        if (_initializing.value)
            return

        // Set before launching, so uiState returns to Loading at once.
        _initializing.value = true
        refreshInternal()
    }

    private fun refreshInternal() {
        viewModelScope.launch {
            // Any exception from the request is caught; only whether it threw is kept.
            runCatching {
                val result = gestureRepository.getGestureInfo(255)
                logger.d("refreshInternal: result=${result}")
                gestureRepository.getGestureInfo(255)
                requested = true
            }.onFailure {
                requested = false
            }
            // Runs after either outcome, ending Loading so uiState picks Success or Failed.
            _initializing.value = false
        }
    }

    fun setGestureStatus(currentDial: DialType, gestureType: GestureType) {
        // Drops the call while an earlier write is unfinished.
        if (_setting.value)
            return

        _setting.value = true

        logger.d("setGestureStatus: currentDial=%s, gestureType=%s", currentDial, gestureType)
        viewModelScope.launch {
            // Takes one snapshot of the status, so the new list is built from the values current
            // at the time of the tap.
            val gestureStatus = gestureRepository.getGestureStatusInfo().first()
            val request = getSetGestures(
                currentDial = currentDial,
                gestureType = gestureType,
                list = gestureStatus.gestureList,
            )
            // A failed write is only logged; _setting is released in both cases.
            runCatching {
                logger.d("setGestureStatus: request=%s", request)

                val result = gestureRepository.setGestures(request)
                logger.d("setGestureStatus: result=%s", result)
            }.onFailure {
                logger.e(it, "setGestureStatus: failed")
            }

            _setting.value = false
        }
    }

    /**
     * Returns the full list to send. Example: [Dial1→Volume, Dial2→GameChatBalance] with Dial1 set
     * to GameChatBalance drops the Dial1 entry, turns Dial2 into Empty because it holds the chosen
     * action, and appends Dial1→GameChatBalance, giving [Dial2→Empty, Dial1→GameChatBalance].
     */
    private fun getSetGestures(
        currentDial: DialType,
        gestureType: GestureType,
        list: List<GestureInfo>,
    ): List<GestureInfo> {
        val gestureId = when (currentDial) {
            DialType.Dial1 -> GestureInfo.Protocol5.Gesture.Dial1.code
            DialType.Dial2 -> GestureInfo.Protocol5.Gesture.Dial2.code
        }
        val actionId = when (gestureType) {
            GestureType.Volume -> GestureInfo.Protocol5.Action.Volume.id
            // Any other gesture type maps to the Empty action, which clears the dial.
            GestureType.GameChatBalance -> GestureInfo.Protocol5.Action.GameChatBalance.id
            else -> GestureInfo.Protocol5.Action.Empty.id
        }

        val fixed = list.filter { it.gestureId != gestureId }
            .map {
                if (it.actionId == actionId)
                    GestureInfo(gestureId = it.gestureId, actionId = GestureInfo.Protocol5.Action.Empty.id)
                else
                    it
            } + GestureInfo(gestureId = gestureId, actionId = actionId)
        return fixed
    }

    override fun onCleared() {
        // Blocks the calling thread until the status snapshot has been read and passed to
        // analytics; a failure is only logged.
        runBlocking {
            runCatching {
                analyticsRepository.analyticsGesture650(
                    gestureRepository.getGestureStatusInfo().first()
                )
            }.onFailure {
                logger.e("analytics $it")
            }
        }
        super.onCleared()
    }

    companion object {
        private const val TAG = "Quantum650GestureViewModel"
    }
}
