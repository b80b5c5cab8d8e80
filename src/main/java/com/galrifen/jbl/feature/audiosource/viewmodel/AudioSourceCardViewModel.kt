/*
 * Provides the audio source card's state for the one device whose address comes from the Dashboard
 * navigation route. The calling flag, that address's mono flag and a local switching flag are
 * merged into one StateFlow of UiState. switchToDongle asks the repository to switch. It then
 * keeps switching true for ten seconds before clearing it.
 */
package com.galrifen.jbl.feature.audiosource.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.galrifen.jbl.core.data.repository.device.AudioSourceRepository
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import org.koin.android.annotation.KoinViewModel

import timber.log.Timber

@KoinViewModel
class AudioSourceCardViewModel(
    private val deviceStatusRepository: DeviceStatusRepository,
    private val audioSourceRepository: AudioSourceRepository,
    private val getMonoUseCase: GetMonoUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * Read once from the saved route arguments; its address selects the mono flow and fills every
     * UiState.
     */
    private val dashboard = handle.toRoute<Dashboard>()

    private val _switching = MutableStateFlow(false)

    /**
     * Until all three sources have emitted, collectors see the initial UiState: the address alone,
     * with every flag false.
     */
    val uiState: StateFlow<UiState> = combine(
        deviceStatusRepository.calling,
        getMonoUseCase(dashboard.address),
        _switching
    ) { calling, mono, switching ->
        UiState(dashboard.address, calling, mono, switching)
    }.stateIn(viewModelScope, whileSubscribed, UiState(dashboard.address))

    fun switchToDongle() {
        // A second call within the ten-second window returns without reaching the repository.
        if (_switching.value) return
        _switching.value = true
        logger.d("switchToDongle")
        viewModelScope.launch {
            audioSourceRepository.switchToDongle()
            // Keep the switching flag set until the timeout elapses
            delay(10.seconds)
            logger.d("switchToDongle: timeout")
            _switching.value = false
        }
    }

    data class UiState(
        val address: String,
        val calling: Boolean = false,
        val mono: Boolean = false,
        val switching: Boolean = false,
    )

    companion object {
        private const val TAG = "AudioSourceCardViewModel"
    }
}
