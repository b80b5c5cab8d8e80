/*
 * Exposes the state of an ambient sound control card and applies the user's chosen mode to the
 * device. The uiState flow merges a local in-progress flag with call status, microphone,
 * voice-aware, ASC and TWS-connection flows into one UiState, shared eagerly in the view model
 * scope. setAscState records the latest request and, if no write is running, starts one coroutine.
 * That coroutine keeps sending until the last recorded request has gone out, and the in-progress
 * flag stays true the whole time.
 */
package com.galrifen.jbl.feature.asc.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.data.api.product.isHeadBand
import com.galrifen.jbl.core.data.api.product.isTws
import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.MicrophoneInfo
import com.galrifen.jbl.core.data.repository.connection.model.VoiceAwareInfo
import com.galrifen.jbl.core.data.repository.device.AscRepository
import com.galrifen.jbl.core.data.repository.device.DeviceInfoRepository
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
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
class AscNoAaCardViewModel(
    private val deviceStatusRepository: DeviceStatusRepository,
    private val deviceInfoRepository: DeviceInfoRepository,
    private val ascRepository: AscRepository,
    @InjectedParam private val product: Product,
    private val handle: SavedStateHandle,
) : ViewModel() {
    private val logger get() = Timber.tag(TAG)

    data class UiState(
        val setting: Boolean = false,
        val calling: Boolean = false,
        val enable: Boolean = false,
        val ascState: AscState = AscState.Off,
        val isHeadBand: Boolean = false,
        val isSideToneOn: Boolean = false
    )

    /**
     * Latest requested state. Every setAscState call writes it, the send loop reads it, and it is
     * reset to null when the loop finishes.
     */
    private var lastAscState: AscState? = null
    /**
     * True while a send loop runs. The compareAndSet on it also makes sure at most one loop runs
     * at a time.
     */
    private val _setting = MutableStateFlow(false)
    val uiState: StateFlow<UiState> = combine(
        _setting,
        deviceStatusRepository.calling,
        deviceInfoRepository.microphoneInfo,
        deviceInfoRepository.voiceAwareInfo,
        ascRepository.ascInfo,
        deviceStatusRepository.isTws
    ) { args ->
        val setting = args[0] as Boolean
        val calling = args[1] as Boolean
        val microphoneInfo = args[2] as MicrophoneInfo
        val voiceAwareInfo = args[3] as VoiceAwareInfo
        val ascInfo = args[4] as AscInfo
        val twsConnected = args[5] as Boolean

        // True only for a TWS product whose TWS-connected flag is false, which disables the card.
        val isTws = product.isTws() && !twsConnected

        val ascState = when (ascInfo.state) {
            AscInfo.State.Off -> AscState.Off
            AscInfo.State.AmbientNoiseCanceling -> AscState.Anc
            AscInfo.State.TalkThrough -> AscState.TalkThru
            // AmbientAware has no option on this card, so it is shown as Off.
            AscInfo.State.AmbientAware -> AscState.Off
        }
        // The card is disabled while both the mic and voice aware are on,
        // or while a TWS product is not connected as TWS
        val sideToneOn = microphoneInfo.enable
        val voiceAwareEnable = voiceAwareInfo.level != VoiceAwareInfo.Level.Off
        // Example: mic enabled and voice aware at any level other than Off gives enable = false,
        // even for a non-TWS product.
        val enable = !(sideToneOn && voiceAwareEnable) && !isTws
        UiState(
            setting,
            calling,
            enable,
            ascState,
            product.isHeadBand(),
            voiceAwareEnable,
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, UiState())

    fun setAscState(ascState: AscState) {
        lastAscState = ascState
        // If a loop is already running, this call only updates lastAscState; the running loop
        // picks up the new value at its while check.
        if (!_setting.compareAndSet(false, true)) {
            return
        }
        logger.d("setAscState ascState=$ascState")
        viewModelScope.launch {
            // Keep applying until the latest requested state has been sent
            do {
                // Takes a snapshot so a request arriving during setAsc is caught by the while
                // check. Example: Anc is sent, TalkThru is requested meanwhile, TalkThru != Anc,
                // so the loop repeats and sends TalkThru.
                val current = lastAscState!!
                val ascInfo = when (current) {
                    AscState.Off -> {
                        AscInfo(AscInfo.State.Off)
                    }

                    AscState.Anc -> AscInfo(AscInfo.State.AmbientNoiseCanceling)

                    AscState.TalkThru -> AscInfo(AscInfo.State.TalkThrough)
                }
                // A failed write is only logged; the loop still checks for newer requests and then
                // clears the flag.
                runCatching {
                    ascRepository.setAsc(ascInfo)
                }.onFailure {
                    logger.e(it, "setAscState")
                }
                logger.d("setAscState: new=%s", current)
            } while (current != lastAscState)
            lastAscState = null
            _setting.value = false
        }
    }

    enum class AscState {
        Off,
        Anc,
        TalkThru,
    }

    companion object {
        private const val TAG = "AscNoAaCardViewModel"
    }
}
