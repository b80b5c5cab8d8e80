/*
 * Keeps a smart audio/gaming switch card in sync with the device at the route's address. It merges
 * the repository's current smart-switch values, the local switching and pop-back flags, the call
 * state and the mono flag into one UiState, and picks a Mode by matching the reported values
 * against the product's normal, music and video presets. setMode writes a preset and then holds
 * the switching state for up to 30 seconds while the device restarts. The appState collector
 * started in init ends that wait as soon as a current device is reported, and asks the screen to
 * leave when that device has another address.
 */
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

    /**
     * Decoded route. Its address picks the device in both the combine block and setMode.
     */
    private val dashboard = handle.toRoute<Dashboard>()

    /**
     * True from the start of setMode until its wait ends or the appState collector sees a device.
     * It blocks repeated setMode calls and is the only case the collector acts on.
     */
    private val _switching = MutableStateFlow(false)

    /**
     * Only ever set to true here, so the request to leave stays in every later UiState.
     */
    private val _popBack = MutableStateFlow(false)

    /**
     * The block runs again on each emission of any of the five flows and looks up device and
     * product every time. The !! makes it throw if either is missing. Until the first emission,
     * subscribers see UiState().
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
                // Unknown and the normal preset both show as Mode.None, so values matching no
                // preset look the same as normal mode.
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
            smartAudioGamingRepository.getSmartSwitchStatus() // 初始化狀態
            // Collection starts only after getSmartSwitchStatus returns, because both steps run in
            // the same coroutine. Emissions while not switching, or with no current device, are
            // ignored.
            deviceStatusRepository.appState
                .collect {
                    if (!_switching.value) return@collect
                    val device = it.currentDevice ?: return@collect
                    // Cancelling stops setMode inside its delay, so its trailing
                    // markSetSmartSwitchInfoStop call is skipped. Joining makes sure that
                    // coroutine has finished before the flag is cleared here.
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

    /**
     * Returns at once while a switch is in progress. For example, Mode.Gaming writes the product's
     * video preset and then waits.
     */
    fun setMode(mode: Mode) {
        if (_switching.value) return
        _switching.value = true
        getLogger().d("setMode: mode=%s", mode)
        viewModelScope.launch {
            // Stores this coroutine's own Job so the appState collector can end the wait early.
            waitingRebootJob = coroutineContext[Job]
            val device = quantumDeviceRepository.selectByAddress(dashboard.address)!!
            val product = productRepository.findByProductName(device.name)!!
            smartAudioGamingRepository.setSmartSwitchStatus(
                when (mode) {
                    Mode.None -> product.getNormalMode()
                    Mode.Audio -> product.getMusicMode()
                    Mode.Gaming -> product.getVideoMode()
                }
            )
            // Reached only after setSmartSwitchStatus returns. The wait is 30 seconds, from
            // INTERVAL_WAITING_REBOOT_IN_SECONDS.
            delay(INTERVAL_WAITING_REBOOT_IN_SECONDS.toDuration(DurationUnit.SECONDS))
            // Runs only when the full wait elapses without cancellation.
            smartAudioGamingRepository.markSetSmartSwitchInfoStop()
            _switching.value = false
        }
    }

    /**
     * The all-default instance is the initial value of uiState before any flow emits.
     */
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
             * A random 64-bit id, so two messages with the same type still compare unequal.
             */
            private fun generateId(): Long = UUID.randomUUID().mostSignificantBits
        }
    }

    /**
     * The presets are tested in order and the first match wins. Example: with no smartAudioVideo
     * config, all three presets equal SmartSwitchInfo(). Values equal to that default then give
     * MusicQuality, and any other values give Unknown.
     */
    private fun getType(product: Product, smartSwitchInfo: SmartSwitchInfo): Type {
        val isLorvevel = product.isLorvevel()
        return when {
            isSameMode(
                isLorvevel,
                product.getNormalMode(),
                smartSwitchInfo,
            ) -> Type.MusicQuality

            isSameMode(
                isLorvevel,
                product.getMusicMode(),
                smartSwitchInfo,
            ) -> Type.StableConnection

            isSameMode(
                isLorvevel,
                product.getVideoMode(),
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
        // latency2 is left out here, so the 65535 that the preset builders put in that slot for
        // non-Lorvevel products never affects a match.
        first.aac == second.aac && first.sbc == second.sbc && first.latency == second.latency
    }

    /**
     * The result of getType, which the combine block maps onto Mode.
     */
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

    /**
     * Holds the running setMode coroutine so that the appState collector, also on viewModelScope,
     * can cancel its wait.
     */
    private var waitingRebootJob: Job? = null

    companion object Const {
        private const val TAG = "SmartAudioGamingCardViewModel"
        /**
         * The upper bound, in seconds, on how long the switching state lasts after setMode.
         */
        private const val INTERVAL_WAITING_REBOOT_IN_SECONDS = 30
    }
}

/**
 * Builds video-mode values from the config list by slot index. No config gives a default
 * SmartSwitchInfo. Non-Lorvevel products put 65535 in the fourth slot instead of reading a fourth
 * entry.
 */
internal fun Product.getVideoMode(): SmartSwitchInfo {
    // The video list is indexed without a length check, so the config must supply four entries for
    // Lorvevel products and three for others.
    val smartAudioVideo = othersConfig.smartAudioVideo ?: return SmartSwitchInfo()
    return when {
        this.isLorvevel() -> SmartSwitchInfo(
            smartAudioVideo.video[AAC],
            smartAudioVideo.video[SBC],
            smartAudioVideo.video[LATENCY],
            smartAudioVideo.video[LATENCY2]
        )

        else -> SmartSwitchInfo(
            smartAudioVideo.video[AAC],
            smartAudioVideo.video[SBC],
            smartAudioVideo.video[LATENCY],
            65535
        )
    }
}

/**
 * Preset written for Mode.Audio and tested second in getType. Lorvevel products accept four or
 * more entries and read only the first four. Others read the first three with no length check.
 */
internal fun Product.getMusicMode(): SmartSwitchInfo {
    val smartAudioVideo = othersConfig.smartAudioVideo ?: return SmartSwitchInfo()
    return when {
        this.isLorvevel() -> when {
            // Lorvevel products need at least four audio entries because the fourth slot is read.
            // With fewer, an error is logged and the default is returned.
            smartAudioVideo.audio.size < 4 -> {
                Timber.tag("getAudioMusicMode").e(
                    "getMusicMode aroha device smart audio vedio config is error please fix"
                )
                SmartSwitchInfo()
            }

            else -> SmartSwitchInfo(
                smartAudioVideo.audio[AAC],
                smartAudioVideo.audio[SBC],
                smartAudioVideo.audio[LATENCY],
                smartAudioVideo.audio[LATENCY2]
            )
        }

        else -> SmartSwitchInfo(
            smartAudioVideo.audio[AAC],
            smartAudioVideo.audio[SBC],
            smartAudioVideo.audio[LATENCY],
            65535
        )
    }
}

/**
 * Preset written for Mode.None and tested first in getType. Example: a Lorvevel product with five
 * normal entries gets SmartSwitchInfo(), not the first four values.
 */
internal fun Product.getNormalMode(): SmartSwitchInfo {
    val smartAudioVideo = othersConfig.smartAudioVideo ?: return SmartSwitchInfo()
    return when {
        this.isLorvevel() -> when {
            // The entry count must match exactly: four for Lorvevel, three otherwise. Any other
            // count returns the default rather than partial values.
            smartAudioVideo.normal.size != 4 -> {
                SmartSwitchInfo()
            }

            else -> SmartSwitchInfo(
                smartAudioVideo.normal[AAC],
                smartAudioVideo.normal[SBC],
                smartAudioVideo.normal[LATENCY],
                smartAudioVideo.normal[LATENCY2]
            )
        }

        else -> when {
            // A non-Lorvevel product with four normal entries also falls back to the default here.
            smartAudioVideo.normal.size != 3 -> {
                SmartSwitchInfo()
            }

            else -> SmartSwitchInfo(
                smartAudioVideo.normal[AAC],
                smartAudioVideo.normal[SBC],
                smartAudioVideo.normal[LATENCY],
                65535
            )
        }
    }
}

/**
 * These are positions within each config list. LATENCY2 is read only for Lorvevel products.
 */
private const val AAC = 0
private const val SBC = 1
private const val LATENCY = 2
/**
 * Non-Lorvevel presets fill this slot with 65535 instead of reading it.
 */
private const val LATENCY2 = 3
