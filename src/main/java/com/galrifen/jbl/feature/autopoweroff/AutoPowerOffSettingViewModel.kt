/*
 * Holds the state for choosing an auto power-off setting. The repository's current value is
 * combined with local loading and done flags into one UiState. setAutoPowerOff writes a new value
 * in the view-model scope, raising loading while the write runs and setting done once it ends.
 */
package com.galrifen.jbl.feature.autopoweroff

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.device.AutoPowerOffRepository
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class AutoPowerOffSettingViewModel(
    private val autoPowerOffRepository: AutoPowerOffRepository,
    private val handle: SavedStateHandle
) : ViewModel() {

    private val dashboard = handle.toRoute<Dashboard>()

    private val logger get() = Timber.tag(TAG)

    private val _loading = MutableStateFlow(false)
    private val _done = MutableStateFlow(false)

    /**
     * Recomputes whenever either flag or the repository flow emits. Until the first combined value
     * arrives, collectors see UiState(), which reports Off as the current setting.
     */
    val uiState: StateFlow<UiState> = combine(
        _loading,
        _done,
        autoPowerOffRepository.autoPowerOff
    ) { loading, done, autoPowerOff ->
        UiState(
            loading = loading,
            done = done,
            currentAutoPowerOff = autoPowerOff
        )
    }
        .stateIn(viewModelScope, whileSubscribed, UiState())

    fun setAutoPowerOff(autoPowerOff: AutoPowerOffRepository.AutoPowerOff) {
        // A second call while loading is still true returns without writing or logging.
        if (_loading.value) return
        _loading.value = true
        logger.d("setAutoPowerOff: autoPowerOff=$autoPowerOff")
        viewModelScope.launch {
            runCatching {
                val result = autoPowerOffRepository.setAutoPowerOff(autoPowerOff)
                logger.d("setAutoPowerOff: result=$result")
            }
                .onFailure {
                    logger.e(it, "setAutoPowerOff")
                }
            // done becomes true whether the write returned or threw, because runCatching only logs
            // the failure. loading is cleared last, which lets a new write start.
            _done.value = true
            _loading.value = false
        }
    }

    data class UiState(
        val loading: Boolean = false,
        val done: Boolean = false,
        val currentAutoPowerOff: AutoPowerOffRepository.AutoPowerOff = AutoPowerOffRepository.AutoPowerOff.Off
    )

    companion object {
        private const val TAG = "AutoPowerOffSettingViewModel"
    }
}
