/*
 * Exposes the connected device's address to the gesture card and whether its gesture controls
 * should be enabled. The address comes from the Dashboard navigation route, and the call state
 * comes from the repository's calling flow. Each calling value is turned into a UiState inside the
 * view model's scope.
 */
package com.galrifen.jbl.feature.gesture.viewmodel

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
class GestureCardViewModel(
    private val deviceStatusRepository: DeviceStatusRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * The Dashboard route is decoded once, when the view model is constructed, so the saved state
     * must already hold the Dashboard route's arguments.
     */
    private val dashboard = handle.toRoute<Dashboard>()

    // Gestures are disabled while a call is in progress.
    val uiState: StateFlow<UiState> = deviceStatusRepository.calling.map {
        // For example, calling = true gives UiState(address, enable = false, calling = true), and
        // calling = false gives enable = true.
        UiState(dashboard.address, !it, it)
    }.stateIn(viewModelScope, whileSubscribed, UiState(dashboard.address))

    data class UiState(
        val address: String,
        val enable: Boolean = false,
        val calling: Boolean = false,
    )

    companion object {
        private const val TAG = "GestureCardViewModel"
    }
}
