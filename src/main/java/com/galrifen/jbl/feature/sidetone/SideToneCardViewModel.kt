/*
 * Backs a card that shows and changes the device's voice-aware level. uiState merges a local
 * in-progress flag with the repository's microphone and voice-aware flows, and adds the product's
 * isQuantum360Serial check. init asks the repository for the current voice-aware status once.
 * setLevel raises the flag, writes the level through the repository and lowers the flag when the
 * write ends, so one flag both blocks repeat writes and tells the UI a write is running.
 */
package com.galrifen.jbl.feature.sidetone

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.connection.isQuantum360Serial
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo
import com.galrifen.jbl.core.data.repository.connection.repository.DeviceInfoRepository
import com.galrifen.jbl.core.domain.GetProductUseCase
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class SideToneCardViewModel @Inject constructor(
    private val deviceInfoRepository: DeviceInfoRepository,
    private val getProductUseCase: GetProductUseCase,
    private val handle: SavedStateHandle
) : ViewModel() {

    private inline val logger: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * Route arguments are read from the saved state, and only their address is used, to look up
     * the product on each emission.
     */
    private val dashboard = handle.toRoute<Dashboard>()
    private val _setting = MutableStateFlow(false)

    val uiState: StateFlow<UiState> = combine(
        _setting,
        deviceInfoRepository.microphoneInfo,
        deviceInfoRepository.voiceAwareInfo
    ) { setting, microphoneInfo, voiceAwareInfo ->
        val product = getProductUseCase(dashboard.address)!!
        UiState(
            muted = !microphoneInfo.enable,
            level = voiceAwareInfo.level,
            setting = setting,
            isQuantum360Serial = product.isQuantum360Serial()
        )
    }.stateIn(
        scope = viewModelScope,
        started = whileSubscribed,
        initialValue = UiState()
    )

    init {
        viewModelScope.launch {
            deviceInfoRepository.reqVoiceAwareStatus()
        }
    }

    fun setLevel(level: VoiceAwareInfo.Level) {
        logger.d("setLevel: level=$level")
        // A call made while a write is still running is dropped, so at most one write is in flight
        // at a time.
        if (_setting.value) return

        _setting.value = true
        viewModelScope.launch {
            runCatching {
                val result = deviceInfoRepository.setVoiceAwareInfo(level)
                logger.d("setLevel: result=$result")
            }.onFailure {
                logger.e(it, "Failed to set level")
            }
            // This runs after both success and failure because runCatching absorbs the exception,
            // so the flag is cleared either way.
            _setting.value = false
        }
    }

    data class UiState(
        val muted: Boolean = false,
        val level: VoiceAwareInfo.Level = VoiceAwareInfo.Level.Low,
        val setting: Boolean = false,
        val isQuantum360Serial: Boolean = false
    )

    companion object {
        private const val TAG = "SideToneCardViewModel"
    }
}
