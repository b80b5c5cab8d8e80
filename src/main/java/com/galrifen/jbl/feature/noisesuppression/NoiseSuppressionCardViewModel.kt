/*
 * Drives a noise-suppression settings card. uiState combines the in-flight write flag, the
 * repository's noise-suppression info and its mic notification info into one UiState, sorting the
 * raw level into three buckets. Until every source has emitted, it holds a default UiState.
 * setNoiseSuppression raises the flag, sends the new enable/level pair to the repository, and
 * clears the flag once the call ends.
 */
package com.galrifen.jbl.feature.noisesuppression

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galrifen.jbl.core.data.repository.connection.model.Feature
import com.galrifen.jbl.core.data.repository.connection.model.NoiseSuppressionInfo
import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

import org.koin.android.annotation.KoinViewModel

import timber.log.Timber

@KoinViewModel
class NoiseSuppressionCardViewModel(
    private val wirelessMicRepository: WirelessMicRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {
    companion object {
        private const val TAG: String = "NoiseSuppressionCardViewModel"
    }

    data class UiState(
        val setting: Boolean = false,
        val enabled: Boolean = false,
        val on: Boolean = false,
        val level: Level = NoiseSuppressionCardViewModel.Level.Low
    )

    /**
     * Each level carries the value written to the device, and the read path reuses these values as
     * bucket bounds.
     */
    enum class Level(val actualLevel: Int) {
        Low(33),
        Mid(66),
        High(100),
    }

    private val _setting = MutableStateFlow(false) // if now requesting NoiseSuppression set command

    val uiState: StateFlow<UiState> =
        combine(
            _setting,
            wirelessMicRepository.getNoiseSuppressionInfo(),
            wirelessMicRepository.getMicNotificationInfo(),
        ) { setting, info, notification ->
            val level = when {
                // Buckets by upper bound: a reported 50 fails <=33, passes <=66 and becomes Mid;
                // 20 becomes Low; anything above 66 becomes High.
                info.level <= Level.Low.actualLevel -> Level.Low
                info.level <= Level.Mid.actualLevel -> Level.Mid
                else -> Level.High
            }
            // The card is enabled only when mic availability is Feature.On.
            val enabled = notification.micAvailability == Feature.On

            UiState(
                setting = setting,
                enabled = enabled,
                on = info.enable,
                level = level,
            )
        }.stateIn(
            viewModelScope,
            whileSubscribed,
            UiState(),
        )

    fun setNoiseSuppression(enable: Boolean, level: Level) {
        // A call made while a write is still in flight is dropped, not queued.
        if (_setting.value.not()) {
            _setting.value = true
            logger.d("setNoiseSuppression: enable=%s, level=%s", enable, level)
            viewModelScope.launch {
                try {
                    val result = wirelessMicRepository.setNoiseSuppressionInfo(
                        NoiseSuppressionInfo(enable, level.actualLevel)
                    )
                    logger.d("setNoiseSuppression: result=${result}")
                } catch (e: Throwable) {
                    logger.e(e, "Failed to setNoiseSuppression")
                } finally {
                    // Clearing the flag in finally keeps a thrown failure from leaving it stuck on
                    // and blocking later writes.
                    _setting.value = false
                }
            }
        }
    }

    private val logger
        get() = Timber.tag("NoiseSuppressionCardViewModel")
}
