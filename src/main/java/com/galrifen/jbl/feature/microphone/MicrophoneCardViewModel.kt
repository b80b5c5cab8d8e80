/*
 * View-model state for a microphone card: it merges five device flows (call status, mono mode for
 * the dashboard's address, mic notification info, mic availability and microphone info) with
 * per-product feature flags into one UiState. The state is shared eagerly in viewModelScope, so it
 * is collected as soon as the view model exists. setEnable writes a new on/off value through
 * DeviceInfoRepository and keeps the current gain level.
 */
package com.galrifen.jbl.feature.microphone

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.api.product.isSupportByConfig
import com.galrifen.jbl.core.data.api.product.isWireless
import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.repository.connection.model.Feature
import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.device.DeviceInfoRepository
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.WirelessMicRepository
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.model.data.Dashboard
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam
import timber.log.Timber

@KoinViewModel
class MicrophoneCardViewModel(
    private val deviceStatusRepository: DeviceStatusRepository,
    private val deviceInfoRepository: DeviceInfoRepository,
    private val wirelessMicRepository: WirelessMicRepository,
    private val getMonoUseCase: GetMonoUseCase,
    @InjectedParam private val product: Product,
    private val handle: SavedStateHandle
) : ViewModel() {

    /**
     * The Dashboard route is rebuilt from the navigation arguments in SavedStateHandle; its
     * address selects which device's mono flow is watched.
     */
    private val dashboard: Dashboard = handle.toRoute<Dashboard>()

    /**
     * combine emits only after each of the five flows has emitted once, so until then collectors
     * see initialValue, with enable true and the support flags from the product config.
     */
    val uiState: StateFlow<UiState> = combine(
        deviceStatusRepository.calling,
        getMonoUseCase(address = dashboard.address),
        wirelessMicRepository.getMicNotificationInfo(),
        deviceInfoRepository.micAvailability,
        deviceInfoRepository.microphoneInfo,
    ) { calling, mono, micNotificationInfo, micAvailability, microphoneInfo ->
        val isMicrophoneAvailabilitySupported =
            product.isSupportByConfig("MicrophoneAvailabilityFeature")
        val isMicGainFeatureSupported =
            product.isSupportByConfig("MicGainFeature")
        val isSideToneSupported =
            product.isSupportByConfig("SideToneFeature")
        val isNoiseSuppressionSupported =
            product.isSupportByConfig("NoiseSuppressionFeature")

        // Without availability reporting, a wireless mic is usable only outside calls and mono mode
        val enable = if (isMicrophoneAvailabilitySupported) {
            // When the product reports availability itself, that value decides enable and calling,
            // mono and notification info are ignored.
            micAvailability.enable
        } else {
            // For example, a wired product is always enabled, while a wireless one during a call
            // gives false whatever the mic settings say.
            !product.isWireless() || (!calling && !mono &&
                    microphoneInfo.enable && micNotificationInfo.micAvailability == Feature.On)
        }
        // isMicrophoneAvailable and isMicrophoneEnable carry the raw repository values even when
        // enable was derived from other inputs.
        UiState(
            enable = enable,
            isMicrophoneAvailabilitySupported = isMicrophoneAvailabilitySupported,
            isMicrophoneAvailable = micAvailability.enable,
            isMicrophoneEnable = microphoneInfo.enable,
            isMicGainFeatureSupported = isMicGainFeatureSupported,
            isSideToneSupported = isSideToneSupported,
            isNoiseSuppressionSupported = isNoiseSuppressionSupported,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = UiState(
            isMicGainFeatureSupported = product.isSupportByConfig("MicGainFeature"),
            isSideToneSupported = product.isSupportByConfig("SideToneFeature"),
            isNoiseSuppressionSupported = product.isSupportByConfig("NoiseSuppressionFeature"),
        ),
    )

    /**
     * Failures are caught and only logged, so the caller gets no signal that the write did not
     * happen.
     */
    fun setEnable(enable: Boolean) {
        logger.d("setEnable: enable=%s", enable)
        viewModelScope.launch {
            // Suspends until microphoneInfo has a value; reading it first lets the write resend
            // the existing gainLevel unchanged.
            val current = deviceInfoRepository.microphoneInfo.first()
            runCatching {
                val result =
                    deviceInfoRepository.setMicrophoneInfo(MicrophoneInfo(enable, current.gainLevel))
                logger.d("setEnable: result=%s", result)
            }.onFailure { e ->
                logger.e(e, "setEnable: failed")
            }
        }
    }

    /**
     * The three support flags have no defaults and must always be passed, while the availability
     * and enable fields fall back to false.
     */
    data class UiState(
        val enable: Boolean = true,

        val isMicrophoneAvailabilitySupported: Boolean = false,
        val isMicrophoneAvailable: Boolean = false,
        val isMicrophoneEnable: Boolean = false,

        val isMicGainFeatureSupported: Boolean,
        val isSideToneSupported: Boolean,
        val isNoiseSuppressionSupported: Boolean,
    )

    /**
     * Each access returns a Timber tree tagged with TAG.
     */
    private inline val logger get() = Timber.tag(TAG)

    companion object {
        private const val TAG = "MicrophoneCardViewModel"
    }
}
