/*
 * Backs the microphone side-tone card by combining a local sending flag with the repository's
 * microphone, voice-aware and active audio source flows into one UiState, kept active only while
 * it is collected. On creation it asks the device for its current voice-aware status. setLevel
 * records the most recent requested level. If no send is already running, it starts one coroutine
 * that keeps sending the newest level until a send finishes with no newer request, and then clears
 * the flag.
 */
package com.galrifen.jbl.feature.sidetone

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.connection.model.AudioSource
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo
import com.galrifen.jbl.core.data.repository.device.DeviceInfoRepository
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.domain.GetProductUseCase
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class SideToneInMicrophoneCardViewModel(
    private val deviceInfoRepository: DeviceInfoRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val getProductUseCase: GetProductUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {
    data class UiState(
        val enable: Boolean = true,
        val levels: List<VoiceAwareInfo.Level> = VoiceAwareInfo.Level.entries,
        val currentLevel: VoiceAwareInfo.Level? = null,
        val setting: Boolean = false,
    )

    /**
     * Decodes the Dashboard route from saved state; its address picks the product whose supported
     * levels fill the state.
     */
    private val dashboard = handle.toRoute<Dashboard>()
    private val _setting = MutableStateFlow(false)

    val uiState: StateFlow<UiState> = combine(
        _setting,
        deviceInfoRepository.microphoneInfo,
        deviceInfoRepository.voiceAwareInfo,
        deviceStatusRepository.activeAudioSource,
    ) { setting, microphoneInfo, voiceAwareInfo, activeAudioSource ->
        val product = getProductUseCase(dashboard.address)!!
        /**
         * The card is disabled when AUX is the active source or the microphone is off; for
         * example, AUX with the microphone enabled still gives false.
         */
        val enable = activeAudioSource != AudioSource.AUX && microphoneInfo.enable
        UiState(
            enable = enable,
            levels = product.supportedVoiceAwareLevels(),
            currentLevel = voiceAwareInfo.level,
            setting = setting,
        )
    }.stateIn(
        scope = viewModelScope,
        started = whileSubscribed,
        initialValue = UiState(),
    )

    init {
        viewModelScope.launch {
            deviceInfoRepository.reqVoiceAwareStatus()
        }
    }

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    fun setLevel(level: VoiceAwareInfo.Level) {
        logger.d("setLevel: level=$level")
        lastValue = level

        // Only one send loop runs at a time; later calls just overwrite lastValue, and the running
        // loop picks that up.
        if (_setting.value) {
            return
        }
        _setting.value = true
        viewModelScope.launch {
            // Keep sending until the most recently requested level has been applied.
            while (true) {
                // Takes a snapshot before sending so that the check afterwards can spot a request
                // made during the send: Low is sending, the user taps High, Low differs from High,
                // so the loop sends High.
                val targetLevel = lastValue
                runCatching {
                    deviceInfoRepository.setVoiceAwareInfo(level = targetLevel!!)
                }.onSuccess {
                    logger.d("setLevel: result=$it")
                }.onFailure {
                    logger.e(it, "setLevel: failed")
                }
                if (targetLevel == lastValue) {
                    break
                }
            }

            // Reset only once the loop is done, so the next setLevel starts a fresh loop.
            lastValue = null
            _setting.value = false
        }
    }

    /**
     * Newest requested level, shared between setLevel and the send loop.
     */
    private var lastValue: VoiceAwareInfo.Level? = null

    companion object {
        private const val TAG = "SideToneInMicrophoneCardViewModel"
    }
}
