/*
 * Publishes the microphone card's gain state by combining a local busy flag with the repository's
 * microphone info and notification flows. It also sends gain changes back to the device. Rapid
 * calls to setGainLevel are coalesced: the first call starts a loop that sends the newest
 * requested level, waits 100 ms and repeats until no newer level has arrived. Calls made while the
 * loop runs only record the level.
 */
package com.galrifen.jbl.feature.micgain

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galrifen.jbl.core.data.repository.connection.model.Feature
import com.galrifen.jbl.core.data.repository.connection.model.Level
import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import org.koin.android.annotation.KoinViewModel

import timber.log.Timber

@KoinViewModel
class MicGainInMicrophoneCardViewModel(
    private val wirelessMicRepository: WirelessMicRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * Newest requested level. The send loop reads it, and it is set back to null once that level
     * has been sent.
     */
    private var lastLevel: Int? = null
    /**
     * True while the send loop runs; it is exposed as UiState.setting.
     */
    private val _setting = MutableStateFlow(false)

    /**
     * The card is enabled only when the mic is enabled and its availability is On. For example,
     * enable true with availability not On gives false.
     */
    val uiState: StateFlow<UiState> = combine(
        _setting,
        wirelessMicRepository.getMicrophoneInfo(),
        wirelessMicRepository.getMicNotificationInfo(),
    ) { setting, info, notification ->
        UiState(
            setting = setting,
            enabled = info.enable && notification.micAvailability == Feature.On,
            level = info.gainLevel,
            volume = when (val realTimeMicVolume = notification.realTimeMicVolume) {
                is Level.Data -> realTimeMicVolume.level
                // Volume reads 0 when the real-time level is not supported.
                Level.NotSupported -> 0
            }
        )
    }.stateIn(
        scope = viewModelScope,
        started = whileSubscribed,
        initialValue = UiState()
    )

    data class UiState(
        val setting: Boolean = false,
        val enabled: Boolean = false,
        val level: Int = 0,
        val volume: Int = 0,
    )

    init {
        viewModelScope.launch {
            wirelessMicRepository.getMicrophoneSettingInfo()
        }
    }

    private val logger: Timber.Tree get() = Timber.tag(TAG)

    fun setGainLevel(level: Int) {
        lastLevel = level
        // For example, a call with 5 while 3 is still being sent only sets lastLevel to 5. The
        // running loop sends 5 next.
        if (_setting.value) return
        _setting.value = true
        logger.d("setGainLevel: level=$level")
        viewModelScope.launch {
            // Keep sending until the most recently requested level has been applied
            while (true) {
                var failure: Throwable? = null
                // This is set before the loop starts and cleared only just before the loop exits.
                val newValue = lastLevel!!
                runCatching {
                    wirelessMicRepository.setMicrophoneInfo(
                        MicrophoneInfo(
                            enable = true,
                            gainLevel = newValue,
                        )
                    )
                }.onSuccess { result ->
                    logger.d("setGainLevel: result=%s", result)
                }.onFailure { error ->
                    failure = error
                }
                // A failure is logged but not retried unless a newer level arrived meanwhile.
                if (failure != null) {
                    logger.e(failure, "Failed to setGainLevel")
                }
                // The pause gives later calls time to update lastLevel before the comparison
                // below.
                delay(100)
                logger.d("setGainLevel: old(%s), new(%s)", level, newValue)
                if (newValue == lastLevel) {
                    lastLevel = null
                    break
                }
            }
            // Resetting the flag lets the next setGainLevel call start a new loop.
            _setting.value = false
        }
    }

    companion object {
        private const val TAG = "MicGainInMicrophoneCardViewModel"
    }
}
