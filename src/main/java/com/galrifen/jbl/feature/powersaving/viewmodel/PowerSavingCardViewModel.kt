/*
 * Exposes the address from the Dashboard navigation route as a one-field UI state flow, reading
 * the route from the SavedStateHandle at construction and seeding the state with that same
 * address.
 */
package com.galrifen.jbl.feature.powersaving.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class PowerSavingCardViewModel(
    private val handle: SavedStateHandle,
) : ViewModel() {
    /**
     * Decoded once at construction, so the handle must already carry Dashboard route arguments.
     */
    private val dashboard: Dashboard = handle.toRoute<Dashboard>()
    data class UiState(
        val address: String,
    )

    /**
     * flowOf(Unit) emits once, so the state never changes from its initial address.
     */
    val uiState = flowOf(Unit).map {
        UiState(dashboard.address)
    }.stateIn(viewModelScope,
        whileSubscribed,

        UiState(dashboard.address)
    )

    companion object{
        private const val TAG = "PowerSavingCardViewModel"
    }
}
