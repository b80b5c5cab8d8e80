/*
 * Builds the card's UI state from navigation route arguments and a device status repository. The
 * address is read once from the route. The enabled flag is the inverse of each value of the
 * repository's calling flow, exposed as a StateFlow scoped to the view model.
 */
package com.galrifen.jbl.feature.cardordering.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class FeatureReOrderCardViewModel(
    private val deviceStatusRepository: DeviceStatusRepository,
    private val handle: SavedStateHandle
) : ViewModel() {
    companion object {
        private const val TAG = "FeatureReOrderCardViewModel"
    }

    private val logger get() = Timber.tag(TAG)

    /**
     * Decoded once at construction from the navigation arguments held in the saved state handle,
     * so the address stays fixed for this view model.
     */
    private val dashboard = handle.toRoute<Dashboard>()

    // The card is enabled only while no call is in progress
    val uiState: StateFlow<UiState> = deviceStatusRepository.calling.map { UiState(dashboard.address, !it) }.stateIn(
        scope = viewModelScope,
        started = whileSubscribed,
        initialValue = UiState(dashboard.address)
    )

    /**
     * Because enable defaults to false, the initial state keeps the card disabled until calling
     * emits its first value.
     */
    data class UiState(
        val address: String,
        val enable: Boolean = false,
    )
}
