/*
 * Backs a microphone gain card by merging a local in-progress flag with the repository's
 * microphone info and notification flows into one UiState, and by sending gain changes to the
 * repository. setGainLevel raises the flag before launching its request and lowers it afterwards,
 * so the UI can show the pending state and extra calls are dropped meanwhile. Creating the
 * ViewModel also launches one call to getMicrophoneSettingInfo.
 */
package com.galrifen.jbl.feature.micgain

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.data.repository.connection.model.Feature
import com.galrifen.jbl.core.data.repository.connection.model.Level
import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.repository.WirelessMicRepository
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
internal class MicGainCardViewModel @Inject constructor(
    private val wirelessMicRepository: WirelessMicRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    private val logger get() = Timber.tag(TAG)

    /**
     * True while a setGainLevel request is running; it is both the guard for new requests and the
     * source of UiState.setting.
     */
    private val _setting: MutableStateFlow<Boolean> = MutableStateFlow(value = false)

    val uiState: StateFlow<MicGainCardViewModel.UiState>

    init {
        // combine emits only once all three flows have emitted, so uiState holds the default
        // UiState until then. For example, micAvailability On, realTimeMicVolume Data(7) and a
        // null gainLevel give enabled true, level 0, volume 7.
        uiState = combine(
            _setting,
            wirelessMicRepository.microphoneInfo,
            wirelessMicRepository.micNotificationInfo,
        ) { setting, info, notification ->
            MicGainCardViewModel.UiState(
                setting = setting,
                enabled = (notification.micAvailability == Feature.On),
                level = (info.gainLevel ?: 0),
                volume = when (val volume = notification.realTimeMicVolume) {
                    is Level.Data -> volume.level
                    Level.NotSupported -> 0
                },
            )
        }.stateIn(viewModelScope, whileSubscribed, MicGainCardViewModel.UiState())

        viewModelScope.launch { wirelessMicRepository.getMicrophoneSettingInfo() }
    }

    fun setGainLevel(level: Int) {
        // Ignore requests while a previous one is still in progress.
        if (_setting.value) return
        // Set synchronously before launch, so a second call made before the coroutine starts still
        // returns early.
        _setting.value = true
        Timber.tag(TAG).d("setGainLevel: level=$level")
        viewModelScope.launch {
            runCatching {
                val result: MicrophoneInfo = wirelessMicRepository.setMicrophoneInfoLevel(enable = true, level = level)
                Timber.tag(TAG).d("setGainLevel: result=$result")
            }.onFailure {
                Timber.tag(TAG).e(it, "Failed to setGainLevel")
            }
            // Reached after success or after the logged failure, because runCatching keeps the
            // exception from escaping; without this reset, every later setGainLevel call would be
            // ignored.
            _setting.value = false
        }
    }

    data class UiState(
        val setting: Boolean = false,
        val enabled: Boolean = false,
        val level: Int = 0,
        val volume: Int = 0,
    )

    internal companion object {
        private const val TAG = "MicGainCardViewModel"
    }
}
