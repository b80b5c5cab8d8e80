/*
 * Builds the state for a dongle pairing card by combining the device's calling flag with the mono
 * mode flow for the address in the Dashboard route. Until a collector subscribes and both sources
 * emit, the state holds only the address, with pairing enabled and both flags false.
 */
package com.galrifen.jbl.feature.donglepairing.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class DonglePairingCardViewModel(
    private val deviceStatusRepository: DeviceStatusRepository,
    private val getMonoUseCase: GetMonoUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * Read once at construction from the saved navigation arguments. Its address feeds both the
     * mono lookup and every emitted state.
     */
    private val dashboard = handle.toRoute<Dashboard>()

    companion object {
        private const val TAG = "DonglePairingCardFragmentViewModel"
    }

    val uiState: StateFlow<UiState> =
        combine(
            deviceStatusRepository.calling,
            getMonoUseCase(dashboard.address)
        ) { calling, monoMode ->
            // Pairing is only available while neither a call nor mono mode is active
            UiState(
                dashboard.address,
                !calling && !monoMode,
                monoMode,
                calling
            )
        }.stateIn(
            viewModelScope, whileSubscribed, UiState(dashboard.address)
        )

    /**
     * The defaults match the initial value of uiState: enabled, not in mono mode, not calling.
     */
    data class UiState(
        val address: String,
        val enable: Boolean = true,
        val monoMode: Boolean = false,
        val calling: Boolean = false,
    )
}
