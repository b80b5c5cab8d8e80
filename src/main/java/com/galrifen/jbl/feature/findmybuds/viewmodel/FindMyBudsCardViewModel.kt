/*
 * Exposes the find-my-buds card's UI state as a StateFlow in viewModelScope. The address is read
 * once from the Dashboard navigation route in SavedStateHandle. Each emission from the
 * repository's flows rebuilds the state, and whileSubscribed controls collection.
 */
package com.galrifen.jbl.feature.findmybuds.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class FindMyBudsCardViewModel(
    private val deviceStatusRepository: DeviceStatusRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {
    private val dashboard = handle.toRoute<Dashboard>()
    /**
     * isTws is combined only to trigger recomputation, and its value is ignored. Until both flows
     * have emitted, collectors see the initial enabled, not-calling state.
     */
    val uiState: StateFlow<UiState> = combine(
        deviceStatusRepository.isTws,
        deviceStatusRepository.calling
    ) { _, calling ->
        // The card is disabled while a call is in progress
        UiState(address = dashboard.address, enable = !calling, calling = calling)
    }.stateIn(
        viewModelScope,
        whileSubscribed,
        UiState(address = dashboard.address)
    )


    data class UiState(
        val address: String,
        val enable: Boolean = true,
        val calling: Boolean = false
    )


    companion object {
        private const val TAG = "FindMyBudsCardViewModel"
    }
}
