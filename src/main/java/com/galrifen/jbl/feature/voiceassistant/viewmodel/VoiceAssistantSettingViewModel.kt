/*
 * A ViewModel for one device's voice-assistant settings screen, chosen by the address in the
 * navigation route. Six repository flows are merged into a single UiState, enriched with the
 * stored device entity and its product. Setup calls run in init, independent of whether the UI
 * collects uiState. The setter methods send commands through the voice-assistant and gesture
 * repositories. setGestureVARestart builds its command from the latest uiState snapshot, so it
 * relies on uiState having emitted at least once.
 */
package com.galrifen.jbl.feature.voiceassistant.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.api.product.isLorvevel
import com.galrifen.jbl.core.data.api.product.isHeadBand
import com.galrifen.jbl.core.data.api.product.isPidCnType
import com.galrifen.jbl.core.data.repository.config.DebugConfigRepository
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.core.data.repository.connection.model.HotWord
import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.GestureRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.device.VoiceAssistantRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.voiceassistant.helper.VoiceAssistantHelper
import com.galrifen.jbl.feature.voiceassistant.navigation.VoiceAssistant
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class VoiceAssistantSettingViewModel(
    application: Application,
    private val productRepository: ProductRepository,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val voiceAssistantRepository: VoiceAssistantRepository,
    private val gestureRepository: GestureRepository,
    private val getMonoUseCase: GetMonoUseCase,
    private val debugConfigRepository: DebugConfigRepository,
    private val handle: SavedStateHandle,
) : AndroidViewModel(application) {
    
    companion object {
        private const val TAG = "VoiceAssistantSettingViewModel"
    }
    
    /**
     * A getter rather than a stored value, so Timber.tag is applied again on each call; the tag
     * only covers the next log call.
     */
    private val logger get() = Timber.tag(TAG)

    /**
     * Every field has a default because UiState() is the value stateIn exposes before the combined
     * flows first emit; allowToGesturePage alone defaults to true.
     */
    data class UiState(
        val multiAi: MultiAIStatus = MultiAIStatus.Off,
        val hotWord: HotWord = HotWord(),
        val productName: String = "",
        val isSupport: Boolean = false,
        val isHeadBand: Boolean = false,
        val isLorvevelDevice: Boolean = false,
        val isDefaultMultiAi: Boolean = false,
        val gestureStatusInfo: GestureStatusInfo = GestureStatusInfo(emptyList()),
        val calling: Boolean = false,
        val deviceAddress: String = "",
        val leftIsPlaybackVoiceAssistant: Boolean = false,
        val rightIsPlaybackVoiceAssistant: Boolean = false,
        val hasPlaybackVoiceAssistantControl: Boolean = false,
        val isCnType: Boolean = false,
        val allowToGesturePage: Boolean = true,
        val mono: Boolean = false,
        val debugMode: Boolean = false,
        val fromGesture: Boolean = false
    )

    /**
     * Decoded once from the SavedStateHandle; address, allowToGesturePage and fromGesture are all
     * read from this route object.
     */
    private val voiceAssistant = handle.toRoute<VoiceAssistant>()

    /**
     * The six-flow combine passes its values as an untyped array, so the index casts below must
     * follow this exact flow order; reordering the flows breaks them. Nothing is emitted until
     * each flow has produced at least one value.
     */
    val uiState: StateFlow<UiState> = combine(
        voiceAssistantRepository.getMultiAi(),
        voiceAssistantRepository.getHotWord(),
        gestureRepository.getGestureStatusInfo(),
        deviceStatusRepository.calling,
        getMonoUseCase.invoke(voiceAssistant.address),
        debugConfigRepository.countryType
    ) {
        val multiAi = it[0] as MultiAIStatus
        val hotWord = it[1] as HotWord
        val gestureStatusInfo = it[2] as GestureStatusInfo
        val calling = it[3] as Boolean
        val mono = it[4] as Boolean
        // Null means no country override is set, so the product's own CN check is used.
        val countryType = it[5] as Boolean?

        val entity = quantumDeviceRepository.selectByAddress(voiceAssistant.address)!!
        val pid = entity.pid.orEmpty()
        val product = productRepository.findByProductName(entity.name)!!
        // A side counts as playback voice-assistant control only on an exact string match with the
        // gesture id.
        val leftIsPlaybackVoiceAssistant = gestureStatusInfo.leftGesture == "playback_voice_assistant_control"
        val rightIsPlaybackVoiceAssistant = gestureStatusInfo.rightGesture == "playback_voice_assistant_control"
        
        // Tests the debuggable flag of the running app's ApplicationInfo and is evaluated again on
        // every emission.
        val isDebug = (getApplication<Application>().packageManager.getApplicationInfo(
            getApplication<Application>().packageName, 
            android.content.pm.PackageManager.GET_CONFIGURATIONS
        ).flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
        
        // For example, a debuggable build with countryType = true and a pid that isPidCnType
        // rejects gives isCnType = true. A non-debuggable build ignores countryType.
        val isCnType = if (isDebug) {
            logger.d("countryType=$countryType")
            countryType ?: product.isPidCnType(pid)
        } else {
            product.isPidCnType(pid)
        }
        
        // True only when the debug override changed the result; in the example above, false !=
        // true makes debugMode true.
        val debugModified = isDebug && (product.isPidCnType(pid) != isCnType)
        
        // May return null, and isSupport then falls back to false.
        val customizedGesture = gestureRepository.loadCustomizedGesture(product)

        UiState(
            multiAi = multiAi,
            hotWord = hotWord,
            productName = entity.name,
            isSupport = customizedGesture?.isSupport ?: false,
            isHeadBand = product.isHeadBand(),
            isLorvevelDevice = product.isLorvevel(),
            isDefaultMultiAi = isDefaultMultiAi(multiAi, product.isLorvevel()),
            gestureStatusInfo = gestureStatusInfo,
            calling = calling,
            deviceAddress = voiceAssistant.address,
            leftIsPlaybackVoiceAssistant = leftIsPlaybackVoiceAssistant,
            rightIsPlaybackVoiceAssistant = rightIsPlaybackVoiceAssistant,
            hasPlaybackVoiceAssistantControl = leftIsPlaybackVoiceAssistant || rightIsPlaybackVoiceAssistant,
            isCnType = isCnType,
            allowToGesturePage = voiceAssistant.allowToGesturePage,
            mono = mono,
            debugMode = debugModified,
            fromGesture = voiceAssistant.fromGesture
        )
    }.stateIn(viewModelScope, whileSubscribed, UiState())

    /**
     * Runs once per ViewModel instance in viewModelScope; the argument 255 is passed to
     * getGestureInfo unchanged.
     */
    init {
        viewModelScope.launch {
            voiceAssistantRepository.getMultiAIStatus()
            voiceAssistantRepository.reqHotWordMode()
            gestureRepository.getGestureInfo(255)
        }
    }

    fun setHotMode(vaType: Int, hotmodeStatus: Int) {
        voiceAssistantRepository.setHotWordMode(vaType, hotmodeStatus)
    }

    /**
     * Reads the status back right after setting it.
     */
    fun setCurrentMultiAIStatus(status: MultiAIStatus) {
        voiceAssistantRepository.setMultiAIStatus(status)
        voiceAssistantRepository.getMultiAIStatus()
    }

    /**
     * When createGestureList returns an empty list, no gesture command is sent.
     */
    fun setGestureVA(left: Boolean, right: Boolean, multiAi: MultiAIStatus) {
        viewModelScope.launch {
            val gestures = VoiceAssistantHelper.createGestureList(left, right, multiAi)
            logger.d("setGestureVA=$gestures")

            if (gestures.isNotEmpty()) {
                gestureRepository.setGestures(gestures)
            }
        }
    }

    /**
     * The old gestures are read synchronously from uiState.value before the coroutine starts. If
     * uiState has not emitted yet, they come from the default GestureStatusInfo with an empty
     * list.
     */
    fun setGestureVARestart(multiAi: MultiAIStatus) {
        val oldLeftGesture = uiState.value.gestureStatusInfo.leftGesture
        val oldLeftGestureInfoList = uiState.value.gestureStatusInfo.leftGestureInfoList
        val oldRightGesture = uiState.value.gestureStatusInfo.rightGesture
        val oldRightGestureInfoList = uiState.value.gestureStatusInfo.rightGestureInfoList

        val gestures = VoiceAssistantHelper.createGestureRestartList(
            oldLeftGesture, oldRightGesture, oldLeftGestureInfoList, oldRightGestureInfoList, multiAi
        )

        // Within the coroutine the gestures are written first, and only then is the multi-AI
        // status set and read back.
        viewModelScope.launch {
            gestureRepository.setGestures(gestures)
            setCurrentMultiAIStatus(multiAi)
        }
    }

    /**
     * The result is false only for Xiaowei on an Lorvevel device; every other status returns true.
     */
    private fun isDefaultMultiAi(multiAi: MultiAIStatus, isLorvevelDevice: Boolean): Boolean {
        return (multiAi == MultiAIStatus.Off) ||
                (multiAi == MultiAIStatus.Default) ||
                (multiAi == MultiAIStatus.Default223) ||
                !(multiAi == MultiAIStatus.Xiaowei && isLorvevelDevice)
    }
}
