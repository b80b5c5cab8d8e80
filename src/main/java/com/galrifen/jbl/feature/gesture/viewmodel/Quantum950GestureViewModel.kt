/*
 * Drives the gesture settings screen for the device whose address comes from the navigation route.
 * The ViewModel merges the repository's gesture status stream, a local setting flag and the
 * calling state into one UiState, looking up the device's name and mid on each emission. On
 * creation it requests gesture info once, and refresh repeats that request only after the previous
 * one has finished. setGestureStatus turns a chosen control and gesture type into a full list of
 * gesture assignments and sends it, ignoring new calls while one is still running. When the
 * ViewModel is cleared, onCleared blocks to report the current gesture status to analytics.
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
import com.galrifen.jbl.feature.gesture.analytics.analyticsGesture950
import com.galrifen.jbl.feature.gesture.model.GestureType
import com.galrifen.jbl.feature.gesture.model.TwoButtonType
import com.galrifen.jbl.feature.gesture.navigation.Gesture
import com.galrifen.jbl.feature.gesture.navigation.earbudsType
import kotlin.reflect.typeOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class Quantum950GestureViewModel(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val gestureRepository: GestureRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val analyticsRepository: AnalyticsRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * Set after each gesture info request: true when it succeeded, false when it threw.
     */
    private var requested = false

    /**
     * Starts true, so refresh is ignored until the request started in init has completed, and
     * overlapping requests are never started.
     */
    private val _initializing = MutableStateFlow(true)
    /**
     * True while setGestures runs. It is also an input to combine, so each toggle makes uiState
     * emit again and look up the device again.
     */
    private val _setting = MutableStateFlow(false)
    /**
     * Route arguments decoded from the saved state; the Earbuds field needs earbudsType in the
     * type map to be read.
     */
    private val gesture = handle.toRoute<Gesture>(typeMap = mapOf(typeOf<Earbuds>() to earbudsType))
    /**
     * combine emits nothing until all three sources have emitted once, so the state stays Loading
     * until then.
     */
    val uiState: StateFlow<UiState> = combine(
        gestureRepository.getGestureStatusInfo(),
        _setting,
        deviceStatusRepository.calling,
    ) { gestureStatusInfo, _, calling ->
        val device = quantumDeviceRepository.selectByAddress(gesture.address)!!
        UiState.Success(device.name, device.mid, gestureStatusInfo, calling)
    }.stateIn(
        scope = viewModelScope,
        started = whileSubscribed,
        initialValue = UiState.Loading
    )

    sealed interface UiState {
        data object Loading : UiState
        data class Success(
            val productName: String,
            val mid: Int?,
            val gestureStatusInfo: GestureStatusInfo,
            val calling: Boolean = false,
        ) : UiState
    }

    init {
        logger.d("init")
        refreshInternal()
    }

    private val logger get() = Timber.tag(TAG)

    fun refresh() {
        logger.d("refreshInternal")
        if (_initializing.value) return
        _initializing.value = true
        refreshInternal()
    }

    private fun refreshInternal() {
        viewModelScope.launch {
            // A failure is caught so that _initializing is still cleared below; without this,
            // refresh would stay blocked for good.
            runCatching {
                val result = gestureRepository.getGestureInfo(255)
                logger.d("refreshInternal: result=$result")
                requested = true
            }.onFailure {
                requested = false
            }
            _initializing.value = false
        }
    }

    fun setGestureStatus(
        currentDial: ActionType,
        gestureType: GestureType
    ) {
        // Drops taps while a previous set request is in flight, so requests built from the same
        // stale list are not sent twice.
        if (_setting.value) return
        _setting.value = true
        logger.d("setGestureStatus: currentDial=%s, gestureType=%s", currentDial, gestureType)

        viewModelScope.launch {
            runCatching {
                // Reads the latest gesture list once with first(), so the new assignment is
                // computed against the current device state.
                val request = currentDial.getSetGestures(gestureType, gestureRepository.getGestureStatusInfo().first().gestureList)
                logger.d("setGestureStatus: request.size=%s=%s", request.size, request)
                val result = gestureRepository.setGestures(request)
                logger.d("setGestureStatus: result=%s", result)
            }.onFailure {
                logger.e(it, "setGestureStatus: failed")
            }
            // Cleared after success or failure alike, so later taps are accepted again.
            _setting.value = false
        }
    }

    /**
     * Assigns the action for [gestureType] to this control, clearing it from any other gesture that had it.
     */
    private fun ActionType.getSetGestures(
        gestureType: GestureType,
        source: List<GestureInfo>
    ): List<GestureInfo> {
        // Each control maps to one protocol gesture slot, and the buttons are split further by
        // short press versus press-and-hold.
        val protocolGesture = when (this) {
            ActionType.Action1 -> GestureInfo.Protocol5.Gesture.Dial1
            ActionType.Action2 -> GestureInfo.Protocol5.Gesture.Dial2
            is ActionType.Button1 -> {
                when (type) {
                    TwoButtonType.ShortPress -> GestureInfo.Protocol5.Gesture.Button1ShortPress
                    TwoButtonType.PressHold -> GestureInfo.Protocol5.Gesture.Button1PressHold
                }
            }

            is ActionType.Button2 -> {
                when (type) {
                    TwoButtonType.ShortPress -> GestureInfo.Protocol5.Gesture.Button2ShortPress
                    TwoButtonType.PressHold -> GestureInfo.Protocol5.Gesture.Button2PressHold
                }
            }
        }
        val gesture = gestureType.getActionIdByGestureType()
        // Drops the slot's old entry, sets Empty on any other slot that held the same action, and
        // then appends the new pair. For example, Volume on Dial1 with source [(Dial1, X), (Dial2,
        // Volume)] gives [(Dial2, Empty), (Dial1, Volume)].
        return source.filter {
            it.gestureId != protocolGesture.code
        }.map {
            if (it.actionId == gesture.id) {
                GestureInfo(gestureId = it.gestureId, actionId = GestureInfo.Protocol5.Action.Empty.id)
            } else it
        } + GestureInfo(protocolGesture.code, gesture.id)
    }

    /**
     * Gesture types that have no case here fall through to Empty, so choosing one of them clears
     * the slot.
     */
    private fun GestureType.getActionIdByGestureType(): GestureInfo.Protocol5.Action {
        return when (this) {
            GestureType.GameChatBalance -> GestureInfo.Protocol5.Action.GameChatBalance
            GestureType.Volume -> GestureInfo.Protocol5.Action.Volume
            GestureType.ANC_OFF -> GestureInfo.Protocol5.Action.ANC_OFF
            GestureType.TalkThru_OFF -> GestureInfo.Protocol5.Action.TalkThru_OFF
            GestureType.SpatialSound_HeadTracker_OFF -> GestureInfo.Protocol5.Action.SpatialSound_HeadTracker_OFF
            GestureType.Recenter -> GestureInfo.Protocol5.Action.Recenter
            GestureType.None -> GestureInfo.Protocol5.Action.Empty
            GestureType.ANC_AA_OFF -> GestureInfo.Protocol5.Action.ANC_AmbientAware_OFF
            else -> GestureInfo.Protocol5.Action.Empty
        }
    }

    /**
     * The controls a gesture can be bound to; Button1 and Button2 also carry which press type is
     * meant.
     */
    sealed interface ActionType {

        data object Action1 : ActionType

        data object Action2 : ActionType

        data class Button1(val type: TwoButtonType) : ActionType

        data class Button2(val type: TwoButtonType) : ActionType

    }

    companion object {
        private const val TAG = "Quantum950GestureViewModel"
    }

    override fun onCleared() {
        // runBlocking makes the status read and the analytics call finish before the ViewModel is
        // cleared, and it blocks the calling thread until they return. Failures are only logged.
        runBlocking {
            runCatching {
                analyticsRepository.analyticsGesture950(gestureRepository.getGestureStatusInfo().first())
            }
                .onFailure {
                    logger.e("analytics $it")
                }
        }
        super.onCleared()
    }
}
