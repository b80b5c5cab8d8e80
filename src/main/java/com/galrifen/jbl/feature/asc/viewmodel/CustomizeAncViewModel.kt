/*
 * Builds the state for the screen that customizes noise cancelling for one device, whose address
 * comes from the navigation route. Five flows (mono, calling, advanced ASC info, stored
 * preferences and ASC mode) are combined into one UiState. This combined state stays active while
 * it has collectors. Setter methods send new advanced settings to the device or save compensation
 * flags through the repository, and the device's answer comes back through the same flows. The
 * field latestAncLevel is shared across emissions so a manual level, once reported, survives later
 * reports that carry none.
 */
package com.galrifen.jbl.feature.asc.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.datasource.model.product.EarphoneType
import com.galrifen.jbl.core.data.repository.connection.model.AscAdvancedInfo
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.Feature
import com.galrifen.jbl.core.data.repository.connection.model.Level
import com.galrifen.jbl.core.data.repository.device.AscRepository
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.domain.GetProductUseCase
import com.galrifen.jbl.core.model.data.AscPreferences
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.asc.model.AscState
import com.galrifen.jbl.feature.asc.navigation.CustomizeAnc
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class CustomizeAncViewModel(
    private val deviceStatusRepository: DeviceStatusRepository,
    private val ascRepository: AscRepository,
    private val getProductUseCase: GetProductUseCase,
    private val getMonoUseCase: GetMonoUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * Decodes the typed route from saved state, so the address stays the same for the whole life
     * of the ViewModel.
     */
    private val customizeAnc: CustomizeAnc = handle.toRoute<CustomizeAnc>()

    /**
     * Holds the last manual level the device reported. If an emission has no level, the UI keeps
     * this value instead of dropping back to the default.
     */
    private var latestAncLevel = 4

    data class UiState(
        val address: String,
        val adaptiveAncEnable: Boolean = false,
        val manualAncLevel: Int = 4,
        val leakageCompensationFeature: Feature = Feature.NotSupported,
        val earCanalCompensationFeature: Feature = Feature.NotSupported,
        val ascPreferences: AscPreferences? = null,
        val disable: Boolean = false,
        val ascState: AscState = AscState.Anc,
        val calling: Boolean = false,
        val mono: Boolean = false,
    )

    /**
     * combine emits nothing until all five flows have produced a value, so until then collectors
     * see the initial state, which holds only the address.
     */
    val uiState: StateFlow<UiState> = combine(
        getMonoUseCase(customizeAnc.address),
        deviceStatusRepository.calling,
        ascRepository.ascAdvancedInfo,
        ascRepository.ascPreferences(customizeAnc.address),
        ascRepository.ascInfo,
    ) { mono, calling, ascAdvancedInfo, ascPreferences, ascInfo ->
        val product = getProductUseCase(customizeAnc.address)!!

        /**
         * Example: a report of Level.Data(6) sets this to 6. A later report with AdaptiveAnc.True
         * and no level data still yields 6, because the field kept it.
         */
        var manualAncLevel = latestAncLevel
        logger.d("ascAdvancedInfo=$ascAdvancedInfo")
        /**
         * Only AdaptiveAnc.True turns adaptive mode on. Manual and NotSupported both report it as
         * off.
         */
        val isAncSupported = when (ascAdvancedInfo.adaptiveAnc) {
            AscAdvancedInfo.AdaptiveAnc.True -> true
            AscAdvancedInfo.AdaptiveAnc.Manual -> {
                when (val level = ascAdvancedInfo.manualAdaptiveAncLevel) {
                    is Level.Data -> {
                        manualAncLevel = level.level
                        latestAncLevel = level.level
                    }
                    Level.NotSupported -> logger.e("device[${product.name}] is not support support manual anc")
                }
                false
            }
            AscAdvancedInfo.AdaptiveAnc.NotSupported -> {
                logger.e("device[${product.name}] is not support adaptive anc")
                false
            }
        }
        /**
         * Takes the level from any report that carries level data, not just Manual ones, and
         * remembers it for later emissions.
         */
        if (ascAdvancedInfo.manualAdaptiveAncLevel is Level.Data) {
            manualAncLevel = ascAdvancedInfo.manualAdaptiveAncLevel.level
            latestAncLevel = manualAncLevel
        }

        val leakageCompensationFeature =
            if (ascPreferences.leakageCompensation) Feature.On else Feature.Off
        val earCanalCompensationFeature =
            if (ascPreferences.earCanalCompensation) Feature.On else Feature.Off

        val ascState = when (ascInfo.state) {
            AscInfo.State.Off -> AscState.Off
            AscInfo.State.AmbientNoiseCanceling -> AscState.Anc
            AscInfo.State.TalkThrough -> AscState.TalkThru
            // Ambient-aware is mapped with an argument of 0 because ascInfo provides no level for
            // it here.
            AscInfo.State.AmbientAware -> AscState.AmbientAware(0)
        }
        val address = customizeAnc.address
        UiState(
            address = address,
            adaptiveAncEnable = isAncSupported,
            manualAncLevel = manualAncLevel,
            leakageCompensationFeature = leakageCompensationFeature,
            earCanalCompensationFeature = earCanalCompensationFeature,
            ascPreferences = ascPreferences,
            disable = calling || (product.earphoneType == EarphoneType.Tws && mono),
            ascState = ascState,
            calling = calling,
            mono = mono,
        )
    }.stateIn(
        scope = viewModelScope,
        started = whileSubscribed,
        initialValue = UiState(
            address = customizeAnc.address,
        )
    )

    init {
        // Asks the device for its advanced settings so that ascAdvancedInfo produces a first value
        // for the combine.
        viewModelScope.launch {
            ascRepository.requestAscAdvanced()
        }
    }

    fun setAdaptiveAncEnable(enable: Boolean) {
        viewModelScope.launch {
            // Only adaptiveAnc is set, and other fields keep their constructor defaults. Turning
            // adaptive off sends Manual.
            val ascAdvanced = AscAdvancedInfo(
                adaptiveAnc = if (enable) {
                    AscAdvancedInfo.AdaptiveAnc.True
                } else {
                    AscAdvancedInfo.AdaptiveAnc.Manual
                }
            )
            // If the send fails, the error is logged and not rethrown, and the refresh below still
            // runs.
            runCatching {
                ascRepository.setAscAdvanced(ascAdvanced)
            }.onFailure {
                logger.e(it, "setAdaptiveAncEnable: failed")
            }
            if (enable.not()) {
                // start refresh anc state from device
                ascRepository.requestAscAdvanced()
            }
        }
    }

    fun setLeakageEnable(enable: Boolean) {
        viewModelScope.launch {
            // Both flags are saved together, so the other flag is read from the current state.
            // Before preferences have loaded it falls back to false.
            val earCanalCompensation = uiState.value.ascPreferences?.earCanalCompensation ?: false
            ascRepository.saveCompensationStatus(
                address = customizeAnc.address,
                leakageCompensation = enable,
                earCanalCompensation = earCanalCompensation,
            )
            logger.d("setLeakageEnable=$enable")
        }
    }

    fun setEarCanalCompensationEnable(enable: Boolean) {
        viewModelScope.launch {
            // Mirrors setLeakageEnable: the leakage flag already stored is kept, and only the
            // ear-canal flag changes.
            val leakageCompensation = uiState.value.ascPreferences?.leakageCompensation ?: false
            ascRepository.saveCompensationStatus(
                address = customizeAnc.address,
                leakageCompensation = leakageCompensation,
                earCanalCompensation = enable,
            )
            logger.d("setEarCanalCompensationEnable=$enable")
        }
    }

    fun setManualAncLevel(level: Int) {
        logger.d("setManualAncLevel: level=%s", level)
        viewModelScope.launch {
            // Sends only the manual level. The UI level updates once the device reports it back
            // through ascAdvancedInfo.
            val ascAdvanced = AscAdvancedInfo(
                manualAdaptiveAncLevel = Level.Data(level)
            )
            runCatching {
                val result = ascRepository.setAscAdvanced(ascAdvanced)
                logger.d("setManualAncLevel: result=%s", result)
            }.onFailure {
                logger.e(it, "setManualAncLevel: failed")
            }
        }
    }

    companion object {
        private const val TAG = "CustomizeAncViewModel"
    }

    /**
     * A getter, so each log call applies the tag again. Timber.tag sets the tag only for the next
     * log call.
     */
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)
}
