/*
 * Builds the ambient-sound card's UiState from six flows: a local write-in-progress flag, call and
 * TWS status, voice-aware info, and the ASC mode and advanced info. It also sends mode and
 * ambient-aware level changes to AscRepository. The combined state starts eagerly in
 * viewModelScope, with a default UiState that carries only the route's address. Both setters share
 * the _setting flag, which is true while a write is running and appears to the UI as
 * UiState.setting.
 */
package com.galrifen.jbl.feature.asc.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.api.product.isHeadBand
import com.galrifen.jbl.core.data.api.product.isTws
import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.repository.connection.model.AscAdvancedInfo
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.Level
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

@[KoinViewModel]
class AscCardViewModel(
    private val deviceStatusRepository: DeviceStatusRepository,
    private val deviceInfoRepository: DeviceInfoRepository,
    private val ascRepository: AscRepository,
    @[InjectedParam]
    private val product: Product,
    handle: SavedStateHandle,
) : ViewModel() {

    companion object {
        private const val TAG = "AscCardViewModel"
        const val DEFAULT_AMBIENT_AWARE_LEVEL = 4
    }

    private val logger get() = Timber.tag(TAG)

    private val dashboard = handle.toRoute<Dashboard>()
    // True while a setAscState or setAmbientAware coroutine is running. It is the first input to
    // the combine, so each change emits a new UiState.
    private val _setting = MutableStateFlow(false)

    // The most recent mode request. Every setAscState call writes it, even while a send is
    // running, so the send loop can pick up newer requests. It is cleared once the loop ends.
    private var lastAscState: AscState? = null

    val uiState: StateFlow<UiState> = combine(
        _setting,
        deviceStatusRepository.calling,
        deviceStatusRepository.isTws,
        deviceInfoRepository.voiceAwareInfo,
        ascRepository.ascInfo,
        ascRepository.ascAdvancedInfo,
    ) { array ->
        val setting = array[0] as Boolean
        val calling = array[1] as Boolean
        val tws = array[2] as Boolean
        val voiceAwareInfo = array[3] as VoiceAwareInfo
        val ascInfo = array[4] as AscInfo
        val ascAdvancedInfo = array[5] as AscAdvancedInfo
        // Only a TWS product whose status reports not-TWS is mono. For example, product isTws true
        // and status false gives mono true, while a non-TWS product gives false.
        val mono = product.isTws() && !tws
        // A device without level support shows 4, the same as the UiState default.
        val level = when (val l = ascAdvancedInfo.ambientAwareLevel) {
            is Level.Data -> l.level
            Level.NotSupported -> DEFAULT_AMBIENT_AWARE_LEVEL
        }
        val ascState = when (ascInfo.state) {
            AscInfo.State.Off -> AscState.Off
            AscInfo.State.AmbientNoiseCanceling -> AscState.Anc
            AscInfo.State.TalkThrough -> AscState.TalkThru
            AscInfo.State.AmbientAware -> AscState.AmbientAware
        }
        logger.d("calling=%b, ascState=%s, voiceAwareInfo=%s ascInfo=$ascInfo ascAdvancedInfo=$ascAdvancedInfo",
            calling, ascInfo.state, voiceAwareInfo)
        UiState(
            address = dashboard.address,
            setting = setting,
            mono = mono,
            ascState = ascState,
            ambientAwareLevel = level,
            voiceAwareIsOn = voiceAwareInfo.level != VoiceAwareInfo.Level.Off,
            calling = calling,
            isHeadBand = product.isHeadBand()
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, UiState(address = dashboard.address))

    fun setAscState(ascState: AscState) {
        lastAscState = ascState
        // Only the caller that flips the flag from false to true starts the send loop. Later
        // callers just record their mode in lastAscState and return, and the running loop sends
        // it.
        if (!_setting.compareAndSet(false, true)) return
        logger.d("setAscState ascState=$ascState")
        viewModelScope.launch {
            // Keep sending until the most recently requested state has been applied.
            do {
                // Example: Anc is requested, then TalkThru arrives while Anc is being sent. The
                // loop re-reads TalkThru, sends it, and stops once no newer request came in during
                // that send.
                val current = lastAscState!!
                val state = when (current) {
                    AscState.Off -> AscInfo.State.Off
                    AscState.Anc -> AscInfo.State.AmbientNoiseCanceling
                    AscState.TalkThru -> AscInfo.State.TalkThrough
                    AscState.AmbientAware -> AscInfo.State.AmbientAware
                }
                // A failed send is only logged. The loop still goes on and retries only if a newer
                // request arrived.
                runCatching {
                    ascRepository.setAsc(AscInfo(state))
                }.onFailure {
                    logger.e(it, "setAscState")
                }
                logger.d("setAscState: new=%s", current)
            } while (current != lastAscState)
            lastAscState = null
            _setting.value = false
        }
    }

    fun setAmbientAware(level: Int) {
        logger.d("setAmbientAware: level=$level")
        // A level request made while any write is running, including a mode change, is dropped
        // rather than queued.
        if (_setting.value) return
        _setting.value = true
        viewModelScope.launch {
            runCatching {
                val result = ascRepository.setAscAdvanced(
                    AscAdvancedInfo(ambientAwareLevel = Level.Data(level))
                )
                logger.d("setAsc: result=$result")
            }.onFailure {
                logger.e(it, "setAmbientAware")
            }
            // Cleared whether the call succeeded or failed, because the failure is caught above.
            _setting.value = false
        }
    }

    enum class AscState {
        Off,
        Anc,
        AmbientAware,
        TalkThru
    }

    // Defaults are the state shown before the combined flows emit, with only the address filled
    // in.
    data class UiState(
        val address: String,
        val setting: Boolean = false,
        val mono: Boolean = false,
        val ascState: AscState = AscState.Off,
        val ambientAwareLevel: Int = 4,
        val voiceAwareIsOn: Boolean = false,
        val calling: Boolean = false,
        val isHeadBand: Boolean = true
    )
}
