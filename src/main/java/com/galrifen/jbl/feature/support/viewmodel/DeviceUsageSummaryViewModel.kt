/*
 * Turns the repository's total playback and power-on durations into hour strings for the support
 * screen. The two repository flows are combined into one UiState, which stateIn shares and which
 * starts with "--" for both values. A null total, or one whose minutes are null, also shows as
 * "--". The init block calls both repository getters once, when the view model is created.
 */
package com.galrifen.jbl.feature.support.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galrifen.jbl.core.data.repository.device.DeviceUsageSummaryRepository
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

import kotlin.math.min
import kotlin.math.roundToInt

import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class DeviceUsageSummaryViewModel(
    private val deviceUsageRepository: DeviceUsageSummaryRepository,
) : ViewModel() {
    data class UiState(
        val playBackTime: String = DEFAULT_TIME,
        val powerOnTime: String = DEFAULT_TIME,
    )

    /**
     * combine emits nothing until both flows have emitted at least once, so until then collectors
     * see the initial UiState.
     */
    val uiState: StateFlow<UiState> =
        deviceUsageRepository
            .totalPlaybackTime
            .combine(deviceUsageRepository.totalPowerOnTime) { playBackTime, powerOnTime ->
                UiState(
                    playBackTime?.minutes?.let { it.minToHour() } ?: DEFAULT_TIME,
                    powerOnTime?.minutes?.let { it.minToHour() } ?: DEFAULT_TIME,
                )
            }.stateIn(
                scope = viewModelScope,
                started = whileSubscribed,
                initialValue = UiState(),
            )

    companion object {
        private const val DEFAULT_TIME = "--"
    }

    init {
        deviceUsageRepository.getTotalPowerOnTime()
        deviceUsageRepository.getTotalPlaybackTime()
    }
}

/**
 * Converts minutes to hours: below half an hour one decimal place is shown,
 * otherwise the rounded whole hours, capped at 278000.
 */
private fun Int.minToHour(): String {
    val hour = this.toFloat() / 60
    // For example, 29 minutes is about 0.483 h, which rounds to 0 and is shown as "0.5"; 30
    // minutes is 0.5 h, which rounds to 1 and is shown as "1".
    return if (hour.roundToInt() < 1) {
        // No locale is passed, so the device's default locale chooses the decimal separator.
        String.format("%.1f", hour)
    } else {
        min(hour.roundToInt(), 278000).toString()
    }
}
