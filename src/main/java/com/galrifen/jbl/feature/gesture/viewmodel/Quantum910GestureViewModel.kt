/*
 * Holds the state of the gesture settings screen for one device, whose address comes from the
 * navigation route. uiState combines the repository's gesture status flow, the _setting flag and
 * the calling state, and merges each gesture list into a map keyed by gesture id. On construction
 * it reads the gestures from the device with 0xFF, and refresh repeats that read once the previous
 * one has finished. setGestureStatus turns a dial action and gesture type into ids, writes them,
 * then reads all gestures back, and drops calls that overlap a running write. When the ViewModel
 * is cleared, the current status is sent to analytics.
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
import com.galrifen.jbl.feature.gesture.analytics.analyticsGesture910
import com.galrifen.jbl.feature.gesture.model.GestureType
import com.galrifen.jbl.feature.gesture.navigation.Gesture
import com.galrifen.jbl.feature.gesture.navigation.earbudsType
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber
import kotlin.reflect.typeOf

@KoinViewModel
class Quantum910GestureViewModel(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val gestureRepository: GestureRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val analyticsRepository: AnalyticsRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * The route holds an Earbuds value, so toRoute needs earbudsType in its type map to decode it
     * from the SavedStateHandle.
     */
    private val gesture = handle.toRoute<Gesture>(
        typeMap = mapOf(typeOf<Earbuds>() to earbudsType),
    )

    private var requested = false

    /**
     * Starts as true, so refresh() does nothing until the read started in init has finished.
     */
    private val _initializing = MutableStateFlow(true)
    /**
     * Guards setGestureStatus against overlapping writes, and it is a combine input, so every
     * change makes uiState emit again.
     */
    private val _setting = MutableStateFlow(false)

    /**
     * Keeps entries across emissions: a later entry with the same id replaces the old one, and
     * entries are never removed. If one emission lists ids 55 and 56 and the next lists only 57,
     * Success carries all three.
     */
    private val gestureMap = mutableMapOf<Int, GestureInfo>()

    sealed interface UiState {
        data object Loading : UiState
        data class Success(
            val productName: String,
            val mid: Int?,
            val gestureStatusInfo: GestureStatusInfo,
            val calling: Boolean = false,
        ) : UiState
    }

    /**
     * The device is looked up by address again on every emission, so productName and mid follow
     * the repository.
     */
    val uiState = combine(
        gestureRepository.getGestureStatusInfo(),
        _setting,
        deviceStatusRepository.calling,
    ) { gestureStatusInfo, _, isCalling ->
        val device = quantumDeviceRepository.selectByAddress(gesture.address)!!
        gestureStatusInfo.gestureList.forEach {
            gestureMap[it.gestureId] = it
        }
        UiState.Success(
            productName = device.name,
            mid = device.mid,
            calling = isCalling,
            gestureStatusInfo = GestureStatusInfo(gestureMap.values.toList()),
        )
    }.stateIn(
        scope = viewModelScope,
        started = whileSubscribed,
        initialValue = UiState.Loading,
    )

    init {
        logger.d("init")
        refreshInternal()
    }

    private val logger get() = Timber.tag(TAG)

    /**
     * Ignored while a read is already running, because _initializing is still true.
     */
    fun refresh() {
        logger.d("refreshInternal")

        if (!_initializing.value) {
            _initializing.value = true
            refreshInternal()
        }
    }

    private fun refreshInternal() {
        viewModelScope.launch {
            try {
                // The result is only logged here; the screen reads gesture data from
                // getGestureStatusInfo().
                val result = gestureRepository.getGestureInfo(0xFF)
                logger.d("refreshInternal: result=$result")
                requested = true
            } catch (e: Throwable) {
                requested = false
            } finally {
                // Reset even when the read fails, so a later refresh() can try again.
                _initializing.value = false
            }
        }
    }

    sealed interface ActionType {
        data object Action1 : ActionType
        data object Action2 : ActionType
        data class Button(
            val longPress: Boolean,
        ) : ActionType
    }

    fun setGestureStatus(
        currentDial: ActionType,
        gestureType: GestureType,
    ) {
        logger.d("setGestureStatus: currentDial=%s, gestureType=%s", currentDial, gestureType)

        // A tap made while a write is in flight is dropped rather than queued.
        if (_setting.value) return

        _setting.value = true

        viewModelScope.launch {
            try {
                val setGestureData = getSetGestureData(currentDial, gestureType)
                val resultSetGesture = gestureRepository.setGestures(listOf(setGestureData))

                logger.d("setGestureStatus: set result=%s", resultSetGesture)
                
                // Runs only if setGestures did not throw; any failure skips straight to the log
                // below.
                val resultGetAll = gestureRepository.getGestureInfo(0xFF)
                
                logger.d("setGestureStatus: get all result=%s", resultGetAll)
            } catch (e: Throwable) {
                logger.e(e, "Failed to setGestureStatus")
            } finally {
                // Cleared in finally so the screen accepts new changes after a failure too, and
                // uiState emits again.
                _setting.value = false
            }
        }
    }

    private fun getSetGestureData(
        currentDial: ActionType,
        gestureType: GestureType,
    ): GestureInfo {
        // Device gesture ids for each dial action / button press
        val gestureId = when (currentDial) {
            ActionType.Action1 -> 55
            ActionType.Action2 -> 56
            is ActionType.Button -> if (currentDial.longPress) {
                64
            } else {
                57
            }
        }

        // A gesture type with no mapping gets actionId 0, the same value as GestureType.None.
        val actionId = getActionIdByGestureType(gestureType) ?: 0

        return GestureInfo(
            gestureId = gestureId,
            actionId = actionId,
        )
    }

    private fun getActionIdByGestureType(gestureType: GestureType): Int? {
        return when (gestureType) {
            GestureType.GameChatBalance -> 169
            GestureType.Volume -> 170
            GestureType.LedControl -> 172
            GestureType.MicControl -> 171
            GestureType.None -> 0
            else -> null
        }
    }

    override fun onCleared() {
        // runBlocking is used instead of viewModelScope because that scope is cancelled when the
        // ViewModel is cleared. It blocks the calling thread until the first status value is taken
        // and analytics returns.
        runBlocking {
            try {
                val gestureStatus = gestureRepository.getGestureStatusInfo().first()
                analyticsRepository.analyticsGesture910(gestureStatus)
            } catch (e: Throwable) {
                logger.e("analytics $e")
            }
        }

        super.onCleared()
    }

    companion object {
        private const val TAG = "Quantum910GestureViewModel"
    }
}
