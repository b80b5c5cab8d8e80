/*
 * Combines an initializing flag with the repositories' gesture status, multi-AI, TWS, audio
 * channel and calling flows into one screen state. Setup runs in init: the tab is chosen from the
 * navigation arguments, then one gesture info request is sent. Its completion clears the flag,
 * which moves the state from Loading to Failed or Success. Public methods forward user choices to
 * the repositories. Gesture changes are lists built by QuantumTwsGestureHelper and sent as a
 * reset-and-set inside viewModelScope.
 */
package com.galrifen.jbl.feature.gesture.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.api.product.isLorvevel
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannelInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.GestureRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.device.VoiceAssistantRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.model.data.Earbuds
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.gesture.helper.QuantumTwsGestureHelper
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
class QuantumTwsGestureViewModel(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val gestureRepository: GestureRepository,
    private val voiceAssistantRepository: VoiceAssistantRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val productRepository: ProductRepository,
    private val handle: SavedStateHandle
) : ViewModel() {

    companion object {
        private const val TAG = "QuantumTwsGestureViewModel"
    }

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * Plain var read inside the combine lambda, not a flow, so changing it does not re-emit
     * uiState by itself. The new value is seen only on the next emission of one of the combined
     * flows.
     */
    private var requested = false

    /**
     * Navigation arguments decoded from the saved state; the typeMap entry is needed so the
     * route's Earbuds property can be read with earbudsType.
     */
    private val args = handle.toRoute<Gesture>(
        typeMap = mapOf(
            typeOf<Earbuds>() to earbudsType,
        )
    )

    /**
     * Starts true so the screen shows Loading; refreshInternal sets it to false once its request
     * ends, whether the request succeeded or threw.
     */
    private val initializing = MutableStateFlow(true)

    sealed interface UiState {
        data object Loading : UiState
        data object Failed : UiState
        data class Success(
            val multiAi: MultiAIStatus,
            val isTws: Boolean,
            val audioChannel: AudioChannelInfo,
            val mid: Int,
            val gestureStatusInfo: GestureStatusInfo,
            val isDefaultMultiAi: Boolean,
            val fromVoiceAssistant: Boolean,
            val address: String,
            val calling: Boolean = false
        ) : UiState
    }

    /**
     * With six sources, combine hands over an untyped array, so each value is cast by position.
     * Reordering these flows means changing the indices below to match. No state is produced until
     * every source has emitted at least once.
     */
    val uiState: StateFlow<UiState> = combine(
        initializing,
        gestureRepository.getGestureStatusInfo(),
        voiceAssistantRepository.getMultiAi(),
        deviceStatusRepository.isTws,
        gestureRepository.getAudioChannelInfo(),
        deviceStatusRepository.calling,
    ) { values ->
        val initializing = values[0] as Boolean
        val gestureStatusInfo = values[1] as GestureStatusInfo
        val multiAi = values[2] as MultiAIStatus
        val isTws = values[3] as Boolean
        val audioChannelInfo = values[4] as AudioChannelInfo
        val calling = values[5] as Boolean
        when {
            // Loading wins while initializing is true; after that, requested decides between
            // Failed and building Success.
            initializing -> UiState.Loading
            !requested -> UiState.Failed
            else -> {
                // The device and product lookups are repeated on every emission of any combined
                // flow, not cached.
                val device =
                    quantumDeviceRepository.selectByAddress(address = args.address)!!
                val product = productRepository.findByProductName(device.name)
                // Success carries mid -1 when the device has none. The default multi-AI layout
                // covers Off, Default and Default223, and Xiaowei only on an Lorvevel product; an
                // unknown product counts as not Lorvevel.
                UiState.Success(
                    multiAi = multiAi,
                    isTws = isTws,
                    audioChannel = audioChannelInfo,
                    mid = device.mid ?: -1,
                    gestureStatusInfo = gestureStatusInfo,
                    isDefaultMultiAi = multiAi == MultiAIStatus.Off ||
                            multiAi == MultiAIStatus.Default ||
                            multiAi == MultiAIStatus.Default223 ||
                            (multiAi == MultiAIStatus.Xiaowei &&
                                    (product?.isLorvevel() ?: false)),
                    fromVoiceAssistant = args.fromVoiceAssistant,
                    address = args.address,
                    calling = calling,
                )
            }
        }
    }.stateIn(
        viewModelScope,
        whileSubscribed,
        UiState.Loading
    )

    /**
     * Compose state read by the UI; it only changes through init and switchTab.
     */
    var currentTab by mutableStateOf(TabLRType.Left)
        private set

    init {
        viewModelScope.launch {
            // Exhaustive over both Earbuds values, so the opened tab always matches the earbud
            // passed in the route.
            currentTab = when (args.earbuds) {
                Earbuds.Left -> TabLRType.Left
                Earbuds.Right -> TabLRType.Right
            }
            refreshInternal()
        }
    }

    /**
     * Launches its own coroutine, so init returns without waiting. Failures are only logged. The
     * also block runs after both success and failure, which guarantees initializing leaves true.
     */
    private fun refreshInternal() {
        viewModelScope.launch {
            runCatching {
                requested = true
                val result = gestureRepository.getGestureInfo(
                    type = 0xFF
                )
                logger.d("refreshInternal: result=$result")
            }.onFailure {
                logger.d("refreshInternal: onFailure=$it")
            }.also {
                initializing.value = false
            }
        }
    }

    fun switchTab(tabType: TabLRType) {
        logger.d("switchTab: tabType=$tabType")
        currentTab = tabType
    }

    /**
     * Sets the status and then calls getMultiAIStatus on the caller's thread, outside any
     * coroutine.
     */
    fun setCurrentMultiAIStatus(status: MultiAIStatus) {
        voiceAssistantRepository.setMultiAIStatus(
            status = status
        )
        voiceAssistantRepository.getMultiAIStatus()
    }

    fun resetAndSetAmbientAwareGesture(
        gestureChannel: Int,
        multiAi: MultiAIStatus,
        actionId: Int
    ) {
        // The gesture list is built synchronously from the channel, the multi-AI status and the
        // action id before anything is sent.
        val list = QuantumTwsGestureHelper.getAmbientAwareControl(
            gestureChannel = gestureChannel,
            vaType = multiAi,
            actionId = actionId
        )
        // The send is asynchronous, so the log line below can run before resetAndSetGesture
        // finishes.
        viewModelScope.launch {
            gestureRepository.resetAndSetGesture(
                gestureChannel = gestureChannel,
                gestures = list
            )
        }
        logger.d(
            "resetAndSetAmbientAwareGesture gestureChannel=%s multiAi=%s actionId=%s list=%s",
            gestureChannel, multiAi, actionId, list
        )
    }

    fun setGestureAndReset(gestureChannel: Int, multiAi: MultiAIStatus, gestureType: GestureType) {
        // Same pattern as resetAndSetAmbientAwareGesture, but the list comes from the chosen
        // gesture type instead of an action id.
        val list = QuantumTwsGestureHelper.getSetGestureData(gestureChannel, gestureType, multiAi)
        viewModelScope.launch {
            gestureRepository.resetAndSetGesture(gestureChannel, list)
        }
        logger.d(
            "setGestureAndReset gesture=%s, gestureType=%s, multiAi=%s, setGestureList=%s",
            gestureChannel, gestureType, multiAi, list.size
        )
    }
}
