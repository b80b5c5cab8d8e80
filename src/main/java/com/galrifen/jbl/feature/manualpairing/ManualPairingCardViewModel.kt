/*
 * Decides whether the manual pairing card is enabled by combining three device flows into one
 * state flow for the card screen. The device address comes from the navigation route held in the
 * SavedStateHandle, so it is read before the flows are combined.
 */
package com.galrifen.jbl.feature.manualpairing

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.connection.model.Feature
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class ManualPairingCardViewModel(
    private val deviceStatusRepository: DeviceStatusRepository,
    private val wirelessMicRepository: WirelessMicRepository,
    private val getMonoUseCase: GetMonoUseCase,
    private val handle: SavedStateHandle,
): ViewModel() {

    /**
     * Decodes the Dashboard route arguments; its address is passed to GetMonoUseCase.
     */
    private val dashboard: Dashboard = handle.toRoute<Dashboard>()

    /**
     * combine emits only after every source has emitted once, so until then subscribers see the
     * default UiState, which is disabled. Example: mic availability On, no call and not mono gives
     * enable = true; an active call alone turns it false.
     */
    val uiState: StateFlow<UiState> = combine(
        deviceStatusRepository.calling,
        getMonoUseCase(dashboard.address),
        wirelessMicRepository.getMicNotificationInfo(),
    ) { calling, mono, micNotification ->
        val enable = micNotification.micAvailability == Feature.On && !calling && !mono
        UiState(enable = enable)
    }.stateIn(viewModelScope, whileSubscribed, UiState())

    data class UiState(
        val enable: Boolean = false,
    )
}
