/*
 * Builds the safe sound card's state by combining a local in-progress flag with the repository's
 * safe sound info, and sends toggle requests to the repository. Creating the view model starts a
 * status request. setSafeSound raises the flag, calls the repository, logs the result and then
 * lowers the flag. Both uiState and setSafeSound read the shared _setting flow.
 */
package com.galrifen.jbl.feature.safesound

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.data.repository.device.SafeSoundRepository
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class SafeSoundCardViewModel(
    private val repository: SafeSoundRepository,
    private val handle: SavedStateHandle
) : ViewModel() {

    companion object {
        private const val TAG = "SafeSoundCardViewModel"
    }

    private val logger
        get() = Timber.tag(TAG)

    data class UiState(
        val setting: Boolean = false,
        val on: Boolean = false
    )


    private val _setting = MutableStateFlow(false)
    /**
     * Collection depends on whileSubscribed. Until both flows have emitted, the state stays at the
     * UiState() default, where both fields are false.
     */
    val uiState: StateFlow<UiState> = combine(
        _setting, repository.getSafeSoundInfo()
    ) { setting, info ->
        UiState(
            setting = setting,
            on = info.on
        )
    }.stateIn(viewModelScope, whileSubscribed, UiState())

    init {
        viewModelScope.launch {
            repository.getSafeSoundStatus()
        }
    }

    fun setSafeSound(enable: Boolean) {
        // A call made while a request is pending is dropped, not queued, so fast repeated toggles
        // send only the first request.
        if (_setting.value) return
        _setting.value = true
        logger.d("setSafeSound: enable=$enable")
        viewModelScope.launch {
            runCatching {
                repository.setSafeSoundStatus(enable)
            }.onSuccess {
                logger.d("setSafeSound: result=$it")
            }.onFailure {
                logger.e(it, "Failed to setSafeSound")
            }
            // runCatching catches the failure, so this line runs after a success or a failure and
            // a failed call does not leave the card stuck in the setting state.
            _setting.value = false
        }
    }
}
