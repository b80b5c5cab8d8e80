/*
 * Backs the left/right earbud gesture screen by merging repository flows for gesture status, audio
 * channel, TWS link and call state with two local flags into one UI state. On creation it picks
 * the starting tab from the navigation route, then requests gesture info for all channels once.
 * Until that request ends the state stays Loading. Gesture changes go through setGestureAndReset,
 * which allows only one request at a time and exposes its busy flag in the Success state.
 */
package com.galrifen.jbl.feature.gesture.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannelInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.GestureRepository
import com.galrifen.jbl.core.model.data.Earbuds
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.gesture.helper.QuantumTwsAirGestureHelper
import com.galrifen.jbl.feature.gesture.model.GestureType
import com.galrifen.jbl.feature.gesture.model.TabLRType
import com.galrifen.jbl.feature.gesture.navigation.Gesture
import com.galrifen.jbl.feature.gesture.navigation.earbudsType
import kotlin.reflect.typeOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class QuantumTwsAirGestureViewModel(
    private val gestureRepository: GestureRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * A getter, so each log call builds a freshly tagged tree.
     */
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    sealed interface UiState {
        data object Loading : UiState

        data object Failed : UiState

        // Only emitted once initializing is false and requested is true.
        data class Success(
            val gestureStatusInfo: GestureStatusInfo,
            val isTws: Boolean, // 判断tws 耳机是否连接在一起
            val calling: Boolean = false, // app内部拨打电话中。
            val audioChannel: AudioChannelInfo,
            val setting: Boolean,
        ) : UiState
    }

    /**
     * A plain var, not a flow, so setting it does not make combine emit. It is read only when one
     * of the combined flows emits.
     */
    private var requested = false

    /**
     * The typeMap is needed so the route's Earbuds argument can be decoded with its custom nav
     * type.
     */
    private val gesture: Gesture = handle.toRoute<Gesture>(
        typeMap = mapOf(typeOf<Earbuds>() to earbudsType),
    )

    /**
     * Cleared by refreshInternal after its request ends, whether it succeeded or not.
     */
    private val _initializing = MutableStateFlow(true)

    /**
     * Busy flag for setGestureAndReset, true from the call until its coroutine finishes.
     */
    private val _setting = MutableStateFlow(false)

    /**
     * Compose state kept outside uiState, so tab changes do not rebuild the combined state.
     */
    private val currentTabState = mutableStateOf(TabLRType.Left)

    /**
     * With six flows combine passes an array in argument order, so values[3] is isTws; reordering
     * the arguments breaks the casts below.
     */
    val uiState: StateFlow<UiState> = combine(
        _initializing,
        gestureRepository.getGestureStatusInfo(),
        gestureRepository.getAudioChannelInfo(),
        deviceStatusRepository.isTws,
        deviceStatusRepository.calling,
        _setting,
    ) { values ->
        val initializing = values[0] as Boolean
        val customData = values[1] as GestureStatusInfo
        val channel = values[2] as AudioChannelInfo
        val isTws = values[3] as Boolean
        val calling = values[4] as Boolean
        val setting = values[5] as Boolean
        logger.d(
            "combine: initializing=%s requested=%s tws=%s, customGesture=%s",
            initializing,
            requested,
            isTws,
            customData,
        )
        // Initializing takes precedence. With initializing=false and requested=true the result is
        // Success, carrying whatever values the flows last emitted.
        if (initializing) {
            UiState.Loading
        } else if (!requested) {
            UiState.Failed
        } else {
            UiState.Success(
                gestureStatusInfo = customData,
                isTws = isTws,
                calling = calling,
                audioChannel = channel,
                setting = setting,
            )
        }
    }.stateIn(viewModelScope, whileSubscribed, UiState.Loading)

    private fun setCurrentTab(type: TabLRType) {
        currentTabState.value = type
    }

    fun getCurrentTab(): TabLRType = currentTabState.value

    init {
        viewModelScope.launch {
            val tab = when (gesture.earbuds) {
                Earbuds.Left -> TabLRType.Left
                Earbuds.Right -> TabLRType.Right
            }
            setCurrentTab(tab)
            // Runs after the tab is set, so the tab matches the route before any data is
            // requested.
            refreshInternal()
        }
    }

    private fun refreshInternal() {
        viewModelScope.launch {
            runCatching {
                // Set before the repository call, so a call that throws still leads to Success
                // once initializing clears.
                requested = true
                gestureRepository.getGestureInfo(ALL_CHANNEL)
            }.onSuccess { result ->
                logger.d("refreshInternal: result=$result")
            }.onFailure { error ->
                logger.d("refreshInternal: onFailure $error")
            }
            // Runs after both the success and failure paths, which moves uiState out of Loading.
            _initializing.value = false
        }
    }

    fun switchTab(tabType: TabLRType) {
        logger.d("switchTab: tabType=$tabType")
        setCurrentTab(tabType)
    }

    fun setGestureAndReset(currentTabSelect: TabLRType, gestureType: GestureType) {
        // A call made while another is in flight returns without doing anything.
        if (_setting.value) return
        _setting.value = true

        logger.d(
            "setGestureAndReset: currentTabSelect=%s, gestureType=%s",
            currentTabSelect,
            gestureType,
        )
        viewModelScope.launch {
            // For example, the Right tab sends to channel 254.
            val gestureChannel = when (currentTabSelect) {
                TabLRType.Left -> LEFT_CHANNEL
                TabLRType.Right -> RIGHT_CHANNEL
            }
            runCatching {
                // The helper builds the payload for this channel and gesture; its size is logged
                // below.
                val setGestureData = QuantumTwsAirGestureHelper.getSetGestureData(gestureChannel, gestureType)
                val result = gestureRepository.resetAndSetGesture(gestureChannel, setGestureData)
                logger.d(
                    "setGestureAndReset: result - gestureChannel=%s, size=%s, result=%s",
                    gestureChannel,
                    setGestureData.size,
                    result
                )
            }.onFailure { error ->
                logger.e(error, "setGestureAndReset: onFailure gestureChannel=%s", gestureChannel)
            }
            // Cleared after both the success and failure paths, so later calls are accepted again.
            _setting.value = false
        }
    }

    companion object {
        private const val TAG = "QuantumTwsAirGestureViewModel"

        // Gesture channel ids sent to the earbuds
        private const val LEFT_CHANNEL = 253
        private const val RIGHT_CHANNEL = 254
        /**
         * Used only by refreshInternal to request gesture info for both earbuds at once.
         */
        private const val ALL_CHANNEL = 255
    }
}
