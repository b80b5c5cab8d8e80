/*
 * Builds the state for one device's voice assistant card. The device address comes from the
 * navigation route, and three flows are merged into one UiState: call state, mono state for that
 * address, and multi-AI status. The card is enabled only when no call is active and mono is off.
 */
package com.galrifen.jbl.feature.voiceassistant.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.connection.model.MultiAIStatus
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.VoiceAssistantRepository
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class VoiceAssistantCardViewModel(
    private val deviceStatusRepository: DeviceStatusRepository,
    private val voiceAssistantRepository: VoiceAssistantRepository,
    private val getMonoUseCase: GetMonoUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {
    /**
     * Decodes the Dashboard route arguments held in the saved state; its address keys the mono
     * lookup and every emitted state.
     */
    private val dashboard = handle.toRoute<Dashboard>()
    private val logger get() = Timber.tag(TAG)
    /**
     * combine emits only after all three flows have emitted once. Until then subscribers get the
     * initial state, which shows the card enabled with multi-AI Off. For example, calling=false
     * and mono=true give enable=false.
     */
    val uiState: StateFlow<UiState> =
        combine(
            deviceStatusRepository.calling,
            getMonoUseCase(dashboard.address),
            voiceAssistantRepository.getMultiAi(),
        ) { calling, mono, status ->
            UiState(
                address = dashboard.address,
                enable = !calling && !mono,
                multiAi = status,
                calling = calling,
                mono = mono,
            )
        }.stateIn(viewModelScope, whileSubscribed, UiState(address = dashboard.address))

    companion object {
        private const val TAG = "VoiceAssistantCardViewmodel"
    }

    data class UiState(
        val address: String,
        val enable: Boolean = true,
        val multiAi: MultiAIStatus = MultiAIStatus.Off,
        val calling: Boolean = false,
        val mono: Boolean = false,
    )
}
