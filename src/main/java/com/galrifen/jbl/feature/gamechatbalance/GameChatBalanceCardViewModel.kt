/*
 * Backs the game/chat balance card: uiState merges the active audio source, a busy flag and the
 * repository's balance info, and is collected eagerly from creation. setPercent records each
 * request and runs at most one send loop, which keeps sending the newest value, so rapid slider
 * moves collapse into few device writes.
 */
package com.galrifen.jbl.feature.gamechatbalance

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.data.repository.connection.model.AudioSource
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.GameChatBalanceRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class GameChatBalanceCardViewModel(
    private val gameChatBalanceRepository: GameChatBalanceRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * True while a send loop from setPercent is running, which also stops a second loop from
     * starting.
     */
    private val _setting: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Only the 2.4G wireless and UAC sources enable the card; before all three flows emit, the
     * default UiState reports enable as true.
     */
    val uiState: StateFlow<UiState> = combine(
        deviceStatusRepository.activeAudioSource,
        _setting,
        gameChatBalanceRepository.getGameChatBalanceInfo(),
    ) { source, setting, info ->
        UiState(
            enable = source == AudioSource.Wireless_2_4G || source == AudioSource.UAC,
            on = info.enable,
            setting = setting,
            percent = info.percent,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = UiState(),
    )

    data class UiState(
        val enable: Boolean = true,
        val on: Boolean = false,
        val setting: Boolean = false,
        val percent: Float = 0.0f,
    )

    /**
     * Newest requested percent; null when no send loop is pending.
     */
    private var lastValue: Float? = null

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    fun setPercent(percent: Float) {
        logger.d("setPercent: percent=%s", percent)
        lastValue = percent
        // A running loop will read the updated lastValue, so no new coroutine is needed.
        if (_setting.value) {
            return
        }
        _setting.value = true
        viewModelScope.launch {
            // Keep applying until the most recently requested value has been sent.
            while (true) {
                val newPercent = lastValue!!
                runCatching {
                    logger.d("setPercent: newPercent=%s", newPercent)
                    val result = gameChatBalanceRepository.setGameChatBalance(newPercent)
                    logger.d("setPercent: result=%s", result)
                }.onFailure {
                    logger.e(it, "setPercent: failed")
                }
                // Example: while 0.3 is sending, requests for 0.5 then 0.7 arrive; the loop sends
                // 0.7 next and skips 0.5. A failed send is not retried unless the value changed.
                if (lastValue == newPercent) {
                    break
                }
            }
            lastValue = null
            _setting.value = false
        }
    }

    companion object {
        private const val TAG = "GameChatBalanceCardViewModel"
    }
}
