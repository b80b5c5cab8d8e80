/*
 * Exposes the LED brightness card state and pushes brightness changes to the wireless mic
 * repository. uiState merges a local in-progress flag with the repository's mic notification and
 * LED brightness flows, so the card is enabled only while mic availability is Feature.On.
 * setBrightness records the latest request and runs at most one send loop at a time. Calls made
 * during the loop only overwrite the pending value, which the loop picks up before it finishes.
 */
package com.galrifen.jbl.feature.ledbrightness

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.data.repository.connection.model.Feature
import com.galrifen.jbl.core.data.repository.connection.model.LedBrightnessInfo
import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class LedBrightnessCardViewModel(
    private val wirelessMicRepository: WirelessMicRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    companion object {
        private const val TAG = "LedBrightnessCardViewModel"
    }

    private val logger get() = Timber.tag(TAG)

    data class UiState(
        val enabled: Boolean = false,
        val on: Boolean = false,
        val level: Int = 0,
        val setting: Boolean = false,
    )

    private val _setting = MutableStateFlow(false)

    val uiState: StateFlow<UiState> = combine(
        _setting,
        wirelessMicRepository.getMicNotificationInfo(),
        wirelessMicRepository.getLedBrightnessInfo(),
    ) { setting, micNotificationInfo, ledBrightnessInfo ->
        UiState(
            enabled = micNotificationInfo.micAvailability == Feature.On,
            on = ledBrightnessInfo.enable,
            level = ledBrightnessInfo.level,
            setting = setting
        )
    }.stateIn(viewModelScope, whileSubscribed, UiState())

    /**
     * Latest requested (enable, level); null when no send loop is active.
     */
    private var lastValue: Pair<Boolean, Int>? = null

    fun setBrightness(enable: Boolean, level: Int) {
        lastValue = enable to level
        // A loop is already running and will send this newer value after its current pass.
        if (_setting.value) return
        _setting.value = true
        logger.d("setBrightness: enable=%s, level=%s", enable, level)

        // Keep sending until the most recently requested value has been applied
        viewModelScope.launch {
            do {
                val (current, currentLevel) = lastValue!!
                try {
                    val r = wirelessMicRepository.sedLedBrightnessInfo(
                        LedBrightnessInfo(current, currentLevel)
                    )
                    logger.d("setBrightness: result=$r")
                } catch (e: Throwable) {
                    logger.e(e, "Failed to setBrightness")
                }
                // Spacing between sends; requests arriving meanwhile are merged into lastValue.
                delay(100)
                logger.d("setBrightness: old(%s, %s), new(%s, %s)", enable, level, current, currentLevel)
            } while (current != lastValue!!.first || currentLevel != lastValue!!.second)
            lastValue = null
            _setting.value = false
        }
    }
}
