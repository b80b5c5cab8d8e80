/*
 * Builds the screen state for an ambient-sound card and writes the user's chosen mode to the
 * device. uiState merges five flows (the setting flag, call status, device TWS status, VoiceAware
 * level and ASC info) into one StateFlow that is shared eagerly. setAscState stores the latest
 * request in lastAscState. If no write is running, it launches a loop that keeps writing until the
 * value just written matches the latest request, so quick repeated taps end at the final choice.
 * The card has no noise-canceling mode, so device noise canceling shows as Off.
 */
package com.galrifen.jbl.feature.asc.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.data.api.product.isHeadBand
import com.galrifen.jbl.core.data.api.product.isTws
import com.galrifen.jbl.core.data.datasource.model.Product
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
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
class AscNoAncCardViewModel(
    private val deviceStatusRepository: DeviceStatusRepository,
    private val deviceInfoRepository: DeviceInfoRepository,
    private val ascRepository: AscRepository,
    @InjectedParam private val product: Product,
    private val handle: SavedStateHandle,
) : ViewModel() {
    /**
     * Latest requested mode. The write loop reads it after each write and clears it once it has
     * caught up.
     */
    private var lastAscState: AscState? = null
    /**
     * True while a write loop runs; it is shown to the UI as UiState.setting.
     */
    private val _setting = MutableStateFlow(false)

    val uiState: StateFlow<UiState> = combine(
        _setting,
        deviceStatusRepository.calling,
        deviceStatusRepository.isTws,// 是否TWS
        deviceInfoRepository.voiceAwareInfo,// VoiceAware读取设备的状态
        ascRepository.ascInfo // ASC信息更新
    ) { setting, calling, deviceTws, voiceAwareInfo, ascInfo ->
        val tws = product.isTws()
        // Mono when the product is TWS but the device reports non-TWS. For example, product TWS
        // with device false gives mono true.
        val mono = tws && !deviceTws
        val ascState = when (ascInfo.state) {
            AscInfo.State.Off -> AscState.Off
            // Noise canceling has no card state, so it is shown as Off.
            AscInfo.State.AmbientNoiseCanceling -> AscState.Off
            AscInfo.State.TalkThrough -> AscState.TalkThru
            AscInfo.State.AmbientAware -> AscState.AmbientAware
        }
        val voiceAwareIsOn = voiceAwareInfo.level != VoiceAwareInfo.Level.Off
        // enable is false only when a call is active and VoiceAware is on at the same time.
        UiState(
            setting = setting,
            enable = !calling || !voiceAwareIsOn,
            mono = mono,
            ascState = ascState ,
            voiceAwareIsOn = voiceAwareIsOn, //是否正在使用VoiceAware
            calling = calling, //是否进行通话
            isHeadBand = product.isHeadBand() //是否是头戴耳机
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, UiState())
    private val logger get() = Timber.tag(TAG)
    fun setAscState(ascState: AscState) {
        lastAscState = ascState
        // Only the first caller while no loop runs wins this. Later callers only update
        // lastAscState, and the running loop picks that up.
        val canceled = _setting.compareAndSet(false, true)
        if (!canceled) {
            //还在设置中
            //request to another ascState
            return
        }
        logger.d("setAscState ascState=$ascState")
        viewModelScope.launch {
            var new = lastAscState!!
            do {
                val ascState = when (new) {
                    AscState.Off -> AscInfo.State.Off
                    AscState.AmbientAware -> AscInfo.State.AmbientAware
                    AscState.TalkThru -> AscInfo.State.TalkThrough
                }
                // A failed write is only logged and the loop goes on, so _setting is still reset
                // afterwards.
                runCatching {
                    ascRepository.setAsc(AscInfo(ascState))
                }.onFailure {
                    logger.e(it, "setAscState")
                }
                logger.d("setAscState: new=%s", new)
                // For example, tapping AmbientAware and then TalkThru during the first write: the
                // loop writes AmbientAware, sees TalkThru, writes it, then stops.
                if (new == lastAscState) {
                    lastAscState = null
                    _setting.value = false
                    //succeeded
                    break
                } else {
                    //lastAscState changed, cas again
                    new = lastAscState!!
                    continue
                }
            } while (true)
        }
    }
    /**
     * The default instance, with enable false, is what uiState holds before the first combined
     * emission.
     */
    data class UiState(
        val setting: Boolean = false,
        val enable: Boolean = false,
        val mono: Boolean = false,
        val ascState: AscState = AscState.Off,
        val voiceAwareIsOn: Boolean = false,
        val calling: Boolean = false,
        val isHeadBand: Boolean = false
    )
    /**
     * The card's own modes, mapped to AscInfo.State inside setAscState.
     */
    enum class AscState {
        Off,
        AmbientAware,
        TalkThru
    }
    companion object {
        private const val TAG = "AscNoAncCardViewModel"
    }
}
