/*
 * Exposes a spatial sound card's screen state and forwards state changes to
 * SpatialSoundRepository. uiState merges a local in-flight flag with the repository's info and
 * availability flows into one UiState, collected eagerly for the view model's lifetime. setState
 * raises the flag, calls the repository in a coroutine, and lowers the flag when the call returns
 * or throws. This lets the UI show progress and drops repeated requests meanwhile.
 */
package com.galrifen.jbl.feature.spatialsound

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundInfo
import com.galrifen.jbl.core.data.repository.device.SpatialSoundRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class SpatialSoundCardViewModel(
    private val spatialSoundRepository: SpatialSoundRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    data class UiState(
        val setting: Boolean = false,
        val available: Boolean = true,
        val spatialSoundState: SpatialSoundInfo.State = SpatialSoundInfo.State.Off,
    )

    // True while a state change request is in flight
    private val _setting = MutableStateFlow(false)

    /**
     * combine emits only after all three flows have emitted once, so until then observers see the
     * default UiState: not setting, available, Off.
     */
    val uiState: StateFlow<UiState> = combine(
        _setting,
        spatialSoundRepository.getSpatialSoundInfo(),
        spatialSoundRepository.getSpatialSoundAvailability(),
    ) { setting, info, availability ->
        UiState(
            setting = setting,
            available = availability.available,
            spatialSoundState = info.state,
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, UiState())

    private val logger get() = Timber.tag(TAG)

    fun setState(state: SpatialSoundInfo.State) {
        val info = _setting.value
        // A request is already running, so this call is ignored rather than queued.
        if (info) {
            return
        }
        _setting.value = true
        logger.d("setState: state=$state")
        viewModelScope.launch {
            try {
                val result = spatialSoundRepository.setSpatialSoundState(state)
                logger.d("setState: result=$result")
            } catch (e: Throwable) {
                logger.e(e, "Failed to set spatial sound state")
            }
            // Runs after success or any caught failure, so later setState calls are accepted
            // again.
            _setting.value = false
        }
    }

    private companion object {
        private const val TAG = "SpatialSoundCardViewModel"
    }
}
