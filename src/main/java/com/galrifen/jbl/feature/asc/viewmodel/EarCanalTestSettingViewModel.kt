/*
 * Runs one ear canal check through the repository when the view model is created and exposes its
 * progress as UI state. The device address comes from the navigation route. The check result and a
 * one-way done flag are kept in two mutable flows. These are combined into the state, which stays
 * collected only while observed. Setting the compensation only flips done.
 */
package com.galrifen.jbl.feature.asc.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.device.AscRepository
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.asc.navigation.EarCanalTestSetting
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class EarCanalTestSettingViewModel(
    private val ascRepository: AscRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * Reads the route arguments from the saved state; only the address is used.
     */
    private val earCanalTestSetting = handle.toRoute<EarCanalTestSetting>()

    private val _checkingState = MutableStateFlow<CheckingState>(CheckingState.Checking)
    private val _done = MutableStateFlow(false)
    /**
     * Until the first combined emission, observers see the address with Checking and not done,
     * matching the UiState defaults.
     */
    val uiState: StateFlow<UiState> = combine(_checkingState, _done) { checkingState, done ->
        UiState(
            address = earCanalTestSetting.address,
            checkingState = checkingState,
            done = done,
        )
    }.stateIn(
        scope = viewModelScope,
        started = whileSubscribed,
        initialValue = UiState(
            address = earCanalTestSetting.address,
        )
    )

    init {
        startChecking()
    }

    fun setEarCanalCompensation() {
        // Returns early once done, so repeated calls change nothing.
        if (_done.value) return
        viewModelScope.launch {
            _done.value = true
        }
    }

    private fun startChecking() {
        viewModelScope.launch {
            _checkingState.value = CheckingState.Checking
            try {
                // Passes a 30-second duration; a false result and any thrown error both end as
                // Failed.
                val result = ascRepository.startCheckingEarCanal(30.seconds)
                _checkingState.value = if (result.result) {
                    CheckingState.Success
                } else {
                    CheckingState.Failed
                }
            } catch (e: Throwable) {
                _checkingState.value = CheckingState.Failed
            }
        }
    }

    data class UiState(
        val address: String,
        val checkingState: CheckingState = CheckingState.Checking,
        val done: Boolean = false,
    )

    enum class CheckingState {
        Checking,
        Failed,
        Success,
    }

}
