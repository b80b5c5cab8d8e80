/*
 * Builds a card's auto play/pause UI state by combining a local loading flag with the repository's
 * autoPlayEnable flow, kept active only while collectors are subscribed per whileSubscribed.
 * setAutoPlayPauseEnable raises loading, calls the repository in viewModelScope, logs the result
 * or error, then clears loading, so taps made meanwhile are dropped.
 */
package com.galrifen.jbl.feature.autoplaypause

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.data.repository.device.AutoPlayPauseRepository
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class AutoPlayPauseCardViewModel(
    private val autoPlayPauseRepository: AutoPlayPauseRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    data class UiState(
        val loading: Boolean = false,
        val autoPlayEnable: Boolean = false,
    )

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * Shared by uiState and setAutoPlayPauseEnable; true from a request's start until the
     * repository call returns or throws.
     */
    private val _loading = MutableStateFlow(false)

    /**
     * Before the first combined emission, collectors see UiState() defaults: not loading and
     * disabled.
     */
    val uiState: StateFlow<UiState> = combine(
        _loading,
        autoPlayPauseRepository.autoPlayEnable,
    ) { loading, info ->
        UiState(loading = loading, autoPlayEnable = info.enable)
    }.stateIn(
        viewModelScope,
        whileSubscribed,
        initialValue = UiState(),
    )

    fun setAutoPlayPauseEnable(enable: Boolean) {
        // Ignore requests while a previous change is still in flight
        if (_loading.value) return
        _loading.value = true
        logger.d("setAutoPlayPauseEnable")
        viewModelScope.launch {
            try {
                val result = autoPlayPauseRepository.setAutoPlayPauseEnable(enable)
                logger.d("setAutoPlayPauseEnable: result=$result")
            } catch (e: Throwable) {
                logger.e(e, "setAutoPlayPauseEnable: failed")
            }
            // Placed after the catch so both success and caught failures unlock further requests.
            _loading.value = false
        }
    }

    companion object {
        private const val TAG = "AutoPlayPauseCardViewModel"
    }
}
