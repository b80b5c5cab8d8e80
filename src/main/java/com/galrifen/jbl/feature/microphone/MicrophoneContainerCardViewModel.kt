/*
 * Builds the microphone card's screen state for the device whose address comes from the navigation
 * route, and lets the card switch the microphone on or off. Call status, the mono setting for that
 * address, mic availability and the current microphone info are merged into one UiState each time
 * any of them changes. Product config decides which sub-features are shown. Toggling reads the
 * latest microphone info first, so the stored gain level is sent back unchanged.
 */
package com.galrifen.jbl.feature.microphone

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.connection.isSupportByConfig
import com.galrifen.jbl.core.data.repository.connection.isWireless
import com.galrifen.jbl.core.data.repository.connection.model.Feature
import com.galrifen.jbl.core.data.repository.connection.repository.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.connection.repository.WirelessMicRepository
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.domain.GetProductUseCase
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

class MicrophoneContainerCardViewModel @Inject constructor(
    private val getProductUseCase: GetProductUseCase,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val wirelessMicRepository: WirelessMicRepository,
    private val getMonoUseCase: GetMonoUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {

    companion object {
        private const val TAG = "MicrophoneContainerCardViewModel"
    }

    private val logger get() = Timber.tag(TAG)

    /**
     * The decoded route supplies the address used both for the mono lookup and for each product
     * lookup.
     */
    private val dashboard = handle.toRoute<Dashboard>()

    /**
     * combine emits only after all four flows have emitted once, and until then collectors see the
     * initial state given to stateIn.
     */
    val uiState: StateFlow<UiState> = combine(
        deviceStatusRepository.calling,
        getMonoUseCase(dashboard.address),
        wirelessMicRepository.micNotificationInfo,
        wirelessMicRepository.microphoneInfo,
    ) { calling, mono, micNotificationInfo, microphoneInfo ->
        val product = getProductUseCase(dashboard.address)
        // Wireless products disable the mic during calls, in mono mode or when the mic is unavailable
        val enable = if (product.isWireless()) {
            // For example, not calling, mono off and availability On gives true, while an active
            // call alone gives false.
            !(calling || mono || micNotificationInfo.micAvailability != Feature.On)
        } else {
            true
        }
        // Each flag is read from the product config by key, so a product without a key keeps that
        // section hidden.
        val supportMicGainFeature = product.isSupportByConfig("MicGainFeature")
        val supportSoundEffectFeature = product.isSupportByConfig("SoundEffectFeature")
        val supportSideToneFeature = product.isSupportByConfig("SideToneFeature")
        val supportNoiseSuppressionFeature =
            product.isSupportByConfig("NoiseSuppressionFeature")
        UiState(
            address = dashboard.address,
            enable = enable,
            microphoneOn = microphoneInfo.enable,
            supportMicGainFeature = supportMicGainFeature,
            supportSoundEffectFeature = supportSoundEffectFeature,
            supportSideToneFeature = supportSideToneFeature,
            supportNoiseSuppressionFeature = supportNoiseSuppressionFeature,
        )
    }.stateIn(viewModelScope, whileSubscribed, UiState(address = dashboard.address))

    fun setMicrophoneEnable(enable: Boolean) {
        logger.d("setMicrophoneEnable: enable=%s", enable)
        viewModelScope.launch {
            // Suspends until microphoneInfo emits, then uses only that one snapshot.
            val microphoneInfo = wirelessMicRepository.microphoneInfo.first()
            // The current gain is resent with the new switch state, and a null gain is sent as 0.
            wirelessMicRepository.setMicrophoneInfoLevel(enable, microphoneInfo.gainLevel ?: 0)
        }
    }

    /**
     * The defaults form the initial state, which is enabled but has the microphone off and every
     * feature section unsupported.
     */
    data class UiState(
        val address: String,
        val enable: Boolean = true,
        val isMicrophoneStatusSupported: Boolean = false,
        val microphoneOn: Boolean = false,
        val supportMicGainFeature: Boolean = false,
        val supportSoundEffectFeature: Boolean = false,
        val supportSideToneFeature: Boolean = false,
        val supportNoiseSuppressionFeature: Boolean = false,
    )
}
