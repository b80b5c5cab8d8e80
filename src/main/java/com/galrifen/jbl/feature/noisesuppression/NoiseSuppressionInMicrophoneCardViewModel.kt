/*
 * Drives the noise suppression control on a microphone card by writing a chosen level to the
 * wireless mic repository and publishing a combined UI state. setNoiseSuppression raises the
 * _setting flag, launches the write, and clears the flag when the write ends. uiState combines
 * that flag with the repository's noise suppression, notification and microphone flows. Levels
 * become numbers when written, and stored numbers are grouped back into levels when read.
 */
package com.galrifen.jbl.feature.noisesuppression

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galrifen.jbl.core.data.repository.connection.model.Feature
import com.galrifen.jbl.core.data.repository.connection.model.NoiseSuppressionInfo
import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import org.koin.android.annotation.KoinViewModel

import timber.log.Timber

@KoinViewModel
class NoiseSuppressionInMicrophoneCardViewModel(
    private val wirelessMicRepository: WirelessMicRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * actualLevel is the value written to the repository; values read back are rounded up to the
     * next level, so 40 shows as Mid.
     */
    enum class Level(val actualLevel: Int) { Off(0), Low(33), Mid(66), High(100) }

    data class UiState(
        val setting: Boolean = false,
        val enabled: Boolean = false,
        val level: Level? = null,
    )

    private inline val logger: Timber.Tree get() = Timber.tag(TAG)

    private val _setting = MutableStateFlow(false)
    fun setNoiseSuppression(level: Level) {
        // A request is already in flight
        if (_setting.value) {
            return
        }
        /**
         * The flag is set before the coroutine starts, so a repeat tap returns early until the
         * write completes.
         */
        _setting.value = true
        logger.d("setNoiseSuppression: level=%s", level)
        viewModelScope.launch {
            runCatching {
                val result = wirelessMicRepository.setNoiseSuppressionInfo(
                    NoiseSuppressionInfo(
                        enable = level != Level.Off,
                        level = level.actualLevel,
                    )
                )
                logger.d("setNoiseSuppression: result=${result}")
            }.onFailure {
                logger.e(it, "Failed to setNoiseSuppression")
            }
            // runCatching absorbs the failure, so this line runs after success or error and the
            // control is unlocked again.
            _setting.value = false
        }
    }

    val uiState: StateFlow<UiState> = combine(
        _setting,
        wirelessMicRepository.getNoiseSuppressionInfo(),
        wirelessMicRepository.getMicNotificationInfo(),
        wirelessMicRepository.getMicrophoneInfo(),
    ) { setting, info, micNotificationInfo, microphoneInfo ->
        UiState(
            setting = setting,
            enabled = microphoneInfo.enable && micNotificationInfo.micAvailability == Feature.On,
            level = when {
                // When suppression is disabled, the card shows Off whatever level is stored.
                !info.enable -> Level.Off
                // For example, 10 maps to Low, 66 to Mid and 80 to High.
                info.level <= Level.Low.actualLevel -> Level.Low
                info.level <= Level.Mid.actualLevel -> Level.Mid
                else -> Level.High
            },
        )
    }.stateIn(viewModelScope, whileSubscribed, UiState())

    companion object {
        private const val TAG = "NoiseSuppressionInMicrophoneCardViewModel"
    }
}
