package com.galrifen.jbl.feature.smartaudiogaming

import androidx.compose.runtime.Stable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.galrifen.jbl.core.data.repository.connection.isLorvevel
import com.galrifen.jbl.core.data.repository.connection.model.SmartSwitchInfo
import com.galrifen.jbl.core.data.repository.connection.repository.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.connection.repository.SmartAudioGamingRepository
import com.galrifen.jbl.core.data.repository.device.repository.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.model.Product
import com.galrifen.jbl.core.data.repository.product.repository.ProductRepository
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.UUID

import javax.inject.Inject

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import timber.log.Timber

@HiltViewModel
class SmartAudioGamingCardViewModel @Inject constructor(
    private val productRepository: ProductRepository,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val smartAudioGamingRepository: SmartAudioGamingRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val getMonoUseCase: GetMonoUseCase,
    private val handle: SavedStateHandle
) : ViewModel() {

    private val dashboard = handle.toRoute<Dashboard>()

    private val _switching = MutableStateFlow(false)

    private val _popBack = MutableStateFlow(false)

    /**
     * Until the first combined value arrives, subscribers see the defaults: mode None, not
     * switching, no pop-back.
     */
    val uiState: StateFlow<UiState> = combine(
        smartAudioGamingRepository.smartSwitchInfo,
        _switching,
        deviceStatusRepository.calling,
        getMonoUseCase(dashboard.address),
        _popBack,
    ) { info, switching, calling, mono, popBack ->
        val device = quantumDeviceRepository.selectByAddress(dashboard.address)!!
        val product = productRepository.findByProductName(device.name)!!
        UiState(
            calling = calling,
            mono = mono,
            mode = when (getType(product, info)) {
                // An unrecognised setting and the normal preset both show as Mode.None.
                Type.Unknown -> Mode.None
                Type.MusicQuality -> Mode.None
                Type.StableConnection -> Mode.Audio
                Type.LatencyReduce -> Mode.Gaming
            },
            switching = switching,
            popBack = popBack,
        )
    }
        .stateIn(viewModelScope, whileSubscribed, UiState())

    private fun getLogger() = Timber.tag("SmartAudioGamingCardViewModel")

    init {
        viewModelScope.launch {
            // Requests the current status once before listening for reconnects.
            smartAudioGamingRepository.getSmartSwitchStatus() // 初始化狀態
            deviceStatusRepository.appState
                .collect {
                    // Reconnect events matter only while a switch is in progress; other app-state
                    // changes are ignored.
                    if (!_switching.value) return@collect
                    val device = it.currentDevice ?: return@collect
                    // The device came back before the 30-second wait ended, so that waiting
                    // coroutine is stopped and switching is cleared here instead.
                    waitingRebootJob?.cancelAndJoin()
                    waitingRebootJob = null
                    _switching.value = false
                    // A different device came back after the switch, so leave this page
                    if (device.address != dashboard.address) {
                        _popBack.value = true
                    }
                }
        }
    }

    fun setMode(mode: Mode) {
        // Ignores repeated taps while a switch is still in progress.
        if (_switching.value) return
        _switching.value = true
        getLogger().d("setMode: mode=%s", mode)
        viewModelScope.launch {
            // Keeps this coroutine's own Job so the app-state collector in init can end the wait
            // early.
            waitingRebootJob = coroutineContext[Job]
            val device = quantumDeviceRepository.selectByAddress(dashboard.address)!!
            val product = productRepository.findByProductName(device.name)!!
            smartAudioGamingRepository.setSmartSwitchStatus(
                when (mode) {
                    Mode.None -> getNormalMode(product)
                    Mode.Audio -> getMusicMode(product)
                    Mode.Gaming -> getVideoMode(product)
                }
            )
            // If no device reconnects, switching ends after 30 seconds, so the card cannot stay
            // stuck in the switching state.
            delay(INTERVAL_WAITING_REBOOT_IN_SECONDS.toDuration(DurationUnit.SECONDS))
            smartAudioGamingRepository.markSetSmartSwitchInfoStop()
            _switching.value = false
        }
    }

    @Stable
    data class UiState(
        val calling: Boolean = false,
        val mono: Boolean = false,
        val mode: Mode = Mode.None,
        val switching: Boolean = false,
        val popBack: Boolean = false,
    )

    sealed interface UserMessage {
        val id: Long

        @Stable
        data class PopBackToMainPageMessage(override val id: Long = generateId()) : UserMessage

        companion object {
            /**
             * Uses the top 64 bits of a random UUID, so each message gets a distinct id.
             */
            private fun generateId(): Long = UUID.randomUUID().mostSignificantBits
        }
    }

    /**
     * Presets are checked in order normal, music, video, and the first match wins, so if two
     * presets compare equal the earlier type is reported.
     */
    private fun getType(product: Product, smartSwitchInfo: SmartSwitchInfo): Type {
        val isLorvevel = isLorvevel(product)
        return when {
            isSameMode(
                isLorvevel,
                getNormalMode(product),
                smartSwitchInfo,
            ) -> Type.MusicQuality

            isSameMode(
                isLorvevel,
                getMusicMode(product),
                smartSwitchInfo,
            ) -> Type.StableConnection

            isSameMode(
                isLorvevel,
                getVideoMode(product),
                smartSwitchInfo
            ) -> Type.LatencyReduce

            else -> Type.Unknown
        }
    }

    /**
     * Lorvevel products also compare latency2; other products ignore it.
     */
    private fun isSameMode(
        isLorvevel: Boolean,
        first: SmartSwitchInfo,
        second: SmartSwitchInfo
    ) = if (isLorvevel) {
        first.aac == second.aac && first.sbc == second.sbc && first.latency == second.latency && first.latency2 == second.latency2
    } else {
        first.aac == second.aac && first.sbc == second.sbc && first.latency == second.latency
    }

    enum class Type(val code: Int) {
        Unknown(-1),
        MusicQuality(0x01),
        StableConnection(0x02),
        LatencyReduce(0x03)
    }

    enum class Mode {
        None,
        Audio,
        Gaming
    }

    private var waitingRebootJob: Job? = null

    companion object Const {
        private const val TAG = "SmartAudioGamingCardViewModel"
        private const val INTERVAL_WAITING_REBOOT_IN_SECONDS = 30
    }
}
