package com.galrifen.jbl.feature.setup.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.device.DeviceConfigRepository
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel

/**
 * Drives the setup card for the device of the current [Dashboard] route.
 *
 * [uiState] combines the device's `setupVisible` flag from
 * [DeviceConfigRepository] with the in-flight [markDone] state.
 */
@KoinViewModel
class SetupCardViewModel(
    private val deviceConfigRepository: DeviceConfigRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * Read once at construction. Its address keys both the read and the write.
     */
    private val dashboard: Dashboard = handle.toRoute<Dashboard>()
    private val _marking = MutableStateFlow(false)

    /**
     * Until the repository emits, the initial state reports setupVisible false, so the card stays
     * hidden rather than flashing on.
     */
    val uiState: StateFlow<UiState> =
        combine(
            deviceConfigRepository.getSetupVisible(dashboard.address),
            _marking,
        ) { visible, marking ->
            UiState(
                address = dashboard.address,
                setupVisible = visible,
                marking = marking,
            )
        }.stateIn(viewModelScope, whileSubscribed, UiState(address = dashboard.address))

    /**
     * Mark this device's setup as complete by clearing its `setupVisible`
     * flag in the repository. Failures are ignored; the marking state is
     * reset either way.
     */
    fun markDone() {
        // A call made while an earlier write is still in flight returns here, so repeated taps
        // don't launch a second repository update.
        if (_marking.value) return
        _marking.value = true
        viewModelScope.launch {
            // Errors are caught so the reset below still runs and a later call can retry.
            runCatching { deviceConfigRepository.setSetupVisible(dashboard.address, false) }
            _marking.value = false
        }
    }

    data class UiState(
        val address: String,
        val setupVisible: Boolean = false,
        val marking: Boolean = false,
    )
}
