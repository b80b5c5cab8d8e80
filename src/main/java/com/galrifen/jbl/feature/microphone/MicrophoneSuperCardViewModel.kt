/*
 * Exposes the microphone card's mute state, voice-aware level and whether a level change is in
 * progress, built from repository flows and the route's product. setLevel coalesces rapid
 * requests: the requested level goes into a shared field, and a single coroutine sends values
 * until no newer request is waiting. The setting flow feeds both the UI state and the guard that
 * keeps a second send loop from starting.
 */
package com.galrifen.jbl.feature.microphone

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.connection.isQuantum360Serial
import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo
import com.galrifen.jbl.core.data.repository.connection.repository.DeviceInfoRepository
import com.galrifen.jbl.core.domain.GetProductUseCase
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

class MicrophoneSuperCardViewModel @Inject constructor(
    private val deviceInfoRepository: DeviceInfoRepository,
    private val getProductUseCase: GetProductUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {
    companion object {
        private const val TAG = "MicrophoneCardViewModel"
    }

    private val logger get() = Timber.tag(TAG)

    /**
     * The decoded route supplies the address used to look up the product on each emission.
     */
    private val dashboard = handle.toRoute<Dashboard>()

    data class UiState(
        val muted: Boolean = false,
        val level: VoiceAwareInfo.Level? = null,
        val setting: Boolean = false,
        val isQuantum360Serial: Boolean = false,
    )

    private val _setting = MutableStateFlow(false)

    /**
     * Combine emits only after all three sources have produced a value. The product lookup is
     * non-null-asserted every time, and muted is the inverse of the microphone's enable flag.
     */
    val uiState: StateFlow<UiState> =
        combine(
            _setting,
            deviceInfoRepository.microphoneInfo,
            deviceInfoRepository.voiceAwareInfo,
        ) { setting: Boolean, info: MicrophoneInfo, info2: VoiceAwareInfo ->
            val product = getProductUseCase(dashboard.address)!!
            UiState(
                muted = !info.enable,
                level = info2.level,
                setting = setting,
                isQuantum360Serial = product.isQuantum360Serial(),
            )
        }.stateIn(
            scope = viewModelScope,
            started = whileSubscribed,
            initialValue = UiState(),
        )

    /**
     * Holds the newest requested level; it is cleared when the send loop finishes.
     */
    private var lastValue: VoiceAwareInfo.Level? = null

    /**
     * Asks the device for its current status so the voice-aware flow gets filled.
     */
    init {
        viewModelScope.launch {
            deviceInfoRepository.reqVoiceAwareStatus()
        }
    }

    fun setLevel(level: VoiceAwareInfo.Level) {
        logger.d("setLevel: level=$level")
        lastValue = level
        // While a loop is running, the request only replaces lastValue, and the loop picks it up.
        if (_setting.value) return
        _setting.value = true

        viewModelScope.launch {
            // Keep sending until the most recently requested level has been applied.
            while (true) {
                val value = lastValue
                runCatching {
                    deviceInfoRepository.setVoiceAwareInfo(value!!).run {
                        logger.d("setLevel: result=$this")
                    }
                }.onFailure {
                    logger.e(it, "Failed to set level")
                }
                // Example: A is being sent and B arrives, so value A != B and the loop sends B. A
                // failed send is logged and not retried.
                if (value == lastValue) {
                    lastValue = null
                    _setting.value = false
                    break
                }
            }
        }
    }
}
