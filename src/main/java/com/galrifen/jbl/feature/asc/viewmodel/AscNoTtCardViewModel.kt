/*
 * Drives a card that switches ambient sound control between off, noise cancelling and ambient
 * aware, and reports whether that control can be used. setAscState writes requests to the ASC
 * repository one at a time, and _setting marks that a write is running. uiState merges that flag
 * with the call, TWS, side tone, ASC and microphone flows into one UiState. The card is disabled
 * when a TWS product is running in mono, or when the microphone and side tone are both on.
 */
package com.galrifen.jbl.feature.asc.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.api.product.isHeadBand
import com.galrifen.jbl.core.data.api.product.isTws
import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo
import com.galrifen.jbl.core.data.repository.device.AscRepository
import com.galrifen.jbl.core.data.repository.device.DeviceInfoRepository
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.model.data.Dashboard
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam
import timber.log.Timber

@KoinViewModel
class AscNoTtCardViewModel(
    private val deviceStatusRepository: DeviceStatusRepository,
    private val deviceInfoRepository: DeviceInfoRepository,
    private val ascRepository: AscRepository,
    @InjectedParam private val product: Product,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * The defaults here form the starting state until every combined flow has emitted.
     */
    data class UiState(
        val address: String,
        val setting: Boolean = false,
        val mono: Boolean = false,
        val ascState: AscState = AscState.Off,
        val calling: Boolean = false,
        val isHeadBand: Boolean = true,
        val enable: Boolean = true,
        val isSideToneOn: Boolean = false,
    )

    enum class AscState {
        Off,
        Anc,
        AmbientAware
    }

    /**
     * Only the address of this route is read.
     */
    private val dashboard = handle.toRoute<Dashboard>()

    private val _setting = MutableStateFlow(false)

    /**
     * Holds the newest requested state while a write runs, and is null otherwise.
     */
    private var lastAscState: AscState? = null

    fun setAscState(ascState: AscState) {
        lastAscState = ascState
        // Only the first caller starts the coroutine. Later calls during a write just replace
        // lastAscState, and the loop picks them up. For example, if Anc and then AmbientAware
        // arrive quickly, Anc is written, the loop sees AmbientAware differs from it and writes
        // that too, then stops.
        if (!_setting.compareAndSet(false, true)) {
            return
        }
        logger.d("setAscState ascState=${ascState}")
        viewModelScope.launch {
            try {
            // Keep applying until the most recently requested state has been written.
            do {
                val state = lastAscState!!
                val new =
                    when (state) {
                        AscState.Off -> AscInfo.State.Off
                        AscState.Anc -> AscInfo.State.AmbientNoiseCanceling
                        AscState.AmbientAware -> AscInfo.State.AmbientAware
                    }
                ascRepository.setAsc(AscInfo(new))
                logger.d("setAscState: new=%s", state)
            } while (state != lastAscState)
            } finally {
            // This runs in finally so that a failed or cancelled write still clears the busy flag
            // and later requests are not ignored.
            lastAscState = null
            _setting.value = false
            }
        }
    }


    /**
     * With Eagerly, collection starts when the view model is created rather than when the UI
     * subscribes.
     */
    val uiState: StateFlow<UiState> = combine(
        _setting,
        deviceStatusRepository.calling,
        deviceStatusRepository.isTws,
        deviceInfoRepository.voiceAwareInfo,
        ascRepository.ascInfo,
        deviceInfoRepository.microphoneInfo,
    ) {
        // The six-flow combine passes an array, so each value is cast by its position in the
        // argument list above.
        val setting = it[0] as Boolean
        val calling = it[1] as Boolean
        val isTws = it[2] as Boolean
        val voiceAwareInfo = it[3] as VoiceAwareInfo
        val ascInfo = it[4] as AscInfo
        val microphoneInfo = it[5] as MicrophoneInfo

        val mono = product.isTws() && !isTws
        val ascState = when (ascInfo.state) {
            AscInfo.State.Off -> AscState.Off
            // Talk-through has no option on this card, so it is shown as Off.
            AscInfo.State.TalkThrough -> AscState.Off
            AscInfo.State.AmbientNoiseCanceling -> AscState.Anc
            AscInfo.State.AmbientAware -> AscState.AmbientAware
        }
        val isMicrophoneOn = microphoneInfo.enable
        val isHeadBand = product.isHeadBand()
        val isSideToneOn = voiceAwareInfo.level != VoiceAwareInfo.Level.Off
        // For example, a microphone that is on with any side tone level except Off gives false,
        // and mono gives false whatever the other values are.
        val enable = !((isMicrophoneOn && isSideToneOn) || mono)

        logger.d(
            "enable=%s, calling=%s, ascState=%s, voiceAwareInfo=%s, ascInfo=%s, isMicrophoneOn=%s, mono=%s, isSideToneOn=%s",
            enable,
            calling,
            ascInfo.state,
            voiceAwareInfo,
            ascInfo,
            isMicrophoneOn,
            mono,
            isSideToneOn
        )

        UiState(
            address = dashboard.address,
            setting = setting,
            mono = mono,
            ascState = ascState,
            calling = calling,
            isHeadBand = isHeadBand,
            enable = enable,
            isSideToneOn = isSideToneOn,
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, UiState(dashboard.address))


    companion object {
        private const val TAG = "AscNoTTCardViewModel"
    }

    /**
     * Builds a tagged Timber logger on every access.
     */
    private val logger get() = Timber.tag(TAG)
}
