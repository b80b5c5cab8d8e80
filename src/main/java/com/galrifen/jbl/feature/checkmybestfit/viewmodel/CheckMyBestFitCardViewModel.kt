/*
 * Builds the UI state for a best-fit card tied to one device address, which is read from the
 * navigation route. The state combines whether a call is active with whether mono is on for that
 * address. The card is enabled only while neither is true. Until both sources have emitted,
 * subscribers see the address with the default flags.
 */
package com.galrifen.jbl.feature.checkmybestfit.viewmodel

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
class CheckMyBestFitCardViewModel(
    private val deviceStatusRepository: DeviceStatusRepository,
    private val getMonoUseCase: GetMonoUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {
    /**
     * The defaults match the initial state: not calling and not mono, so the card is enabled.
     */
    data class UiState(
        val address: String,
        val calling: Boolean = false,
        val mono: Boolean = false,
        val enable: Boolean = true,
    )

    /**
     * The route is decoded from the saved state. Its address keys both the mono lookup and every
     * emitted state.
     */
    private val dashboard = handle.toRoute<Dashboard>()

    val uiState: StateFlow<UiState>
    init {
        /**
         * combine emits only after each source has emitted once. For example, calling=false and
         * mono=true gives enable=false.
         */
        uiState = combine(
            deviceStatusRepository.calling,
            getMonoUseCase(dashboard.address),
        ) { calling, mono -> UiState(dashboard.address, calling, mono, !calling && !mono) }
            .stateIn(viewModelScope, whileSubscribed, UiState(dashboard.address))
    }

    companion object {
        private const val TAG = "CheckMyBestFitCardViewModel"
    }
}
