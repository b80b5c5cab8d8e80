/*
 * Turns the dashboard route's device address into one StateFlow of voice prompt card state. Call
 * status, mono mode and upgradability for that address, and the language state are merged, and
 * editing is allowed only when neither a call nor mono is active. A voice prompt status request is
 * started once when the view model is created.
 */
package com.galrifen.jbl.feature.voiceprompts.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.VoicePromptsRepository
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.domain.GetVoicePromptsLanguageStateUseCase
import com.galrifen.jbl.core.domain.GetVoicePromptsUpgradableUseCase
import com.galrifen.jbl.core.domain.LanguageState
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class VoicePromptCardViewModel(
    private val deviceStatusRepository: DeviceStatusRepository,
    private val voicePromptsRepository: VoicePromptsRepository,
    private val getMonoUseCase: GetMonoUseCase,
    private val getVoicePromptsLanguageStateUseCase: GetVoicePromptsLanguageStateUseCase,
    private val getVoicePromptsUpgradableUseCase: GetVoicePromptsUpgradableUseCase,
    private val handle: SavedStateHandle
) : ViewModel() {

    /**
     * Decoded from the navigation arguments in the saved state; its address selects the device for
     * the mono and upgradability flows.
     */
    private val dashboard = handle.toRoute<Dashboard>()

    /**
     * Nothing is emitted until all four flows have produced a value; until then, and before any
     * collector subscribes, readers see the default UiState with enable true.
     */
    val uiState: StateFlow<UiState> = combine(
        deviceStatusRepository.calling,
        getMonoUseCase(dashboard.address),
        getVoicePromptsLanguageStateUseCase(),
        getVoicePromptsUpgradableUseCase(dashboard.address)
    ) { calling, mono, state, upgradable ->
        // Voice prompts can only be changed when not in a call and not in mono mode
        val enable = !calling && !mono
        // For example, calling true and mono false gives enable false, so the card is locked.
        UiState(state, enable, calling, mono)
    }.stateIn(viewModelScope, whileSubscribed, UiState())

    init {
        // Runs in viewModelScope, so the request is cancelled if the view model is cleared first.
        viewModelScope.launch {
            voicePromptsRepository.getVoicePromptStatus()
        }
    }

    private val logger get() = Timber.tag(TAG)

    data class UiState(
        val languageState: LanguageState = LanguageState.None,
        val enable: Boolean = true,
        val calling: Boolean = false,
        val mono: Boolean = false
    )

    companion object {
        private const val TAG = "VoicePromptCardViewModel"
    }
}
