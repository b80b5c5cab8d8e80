/*
 * Turns the repository's spatial sound info plus a local in-progress flag into card state, and
 * sends head-tracking on/off requests to the repository. setEnable raises the flag, runs the
 * request in viewModelScope and clears the flag when the request ends.
 */
package com.galrifen.jbl.feature.headtracker

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundInfo
import com.galrifen.jbl.core.data.repository.device.SpatialSoundRepository
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class HeadTrackerCardViewModel(
    private val spatialSoundRepository: SpatialSoundRepository,
    private val handle: SavedStateHandle
) : ViewModel() {

    companion object {
        private const val TAG = "SpatialSoundCardViewModel"
    }

    data class UiState(
        val setting: Boolean = false,
        val enable: Boolean = false,
        val on: Boolean = false
    )

    private val _setting = MutableStateFlow(false)
    /**
     * enable is true for every state except Off, and on is true only for
     * SpatialSoundWithHeadTracker, so plain SpatialSound gives enable=true, on=false.
     */
    val uiState: StateFlow<UiState> = combine(
        _setting,
        spatialSoundRepository.getSpatialSoundInfo()
    ) { setting, info ->
        UiState(
            setting = setting,
            enable = info.state != SpatialSoundInfo.State.Off,
            on = info.state == SpatialSoundInfo.State.SpatialSoundWithHeadTracker
        )
    }.stateIn(viewModelScope, whileSubscribed, UiState())

    // Tagged anew on each use, since a Timber tag only applies to the next log call
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    fun setEnable(flag: Boolean) {
        // Ignores taps while a request is pending; the flag is set before launching, so a second
        // tap in between is dropped too.
        if (_setting.value) return
        _setting.value = true
        logger.d("setEnable")
        viewModelScope.launch {
            // Turning head tracking off falls back to SpatialSound rather than Off.
            val state = if (flag) {
                SpatialSoundInfo.State.SpatialSoundWithHeadTracker
            } else {
                SpatialSoundInfo.State.SpatialSound
            }

            // Failures are logged, not thrown, so the flag reset below still runs.
            runCatching {
                val result = spatialSoundRepository.setSpatialSoundState(state)
                logger.d("setEnable: result=$result")
            }
                .onFailure { err ->
                    logger.e(err, "Failed to set spatial sound")
                }

            _setting.value = false
        }
    }
}
