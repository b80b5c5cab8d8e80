/*
 * Builds the lighting card state for one device by combining the repository's current-lighting and
 * custom-lighting flows with that device's presets, and writes selected lightings back through the
 * repository. A private in-flight flag feeds the same combine, so the UI sees when a write is
 * running. That flag also makes both setters drop calls while a write is pending. At start-up a
 * repository fetch runs, and its result is only logged.
 */
package com.galrifen.jbl.feature.lighting.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.datasource.model.product.Lighting
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.domain.GetLightingPresetsUseCase
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.lighting.analytics.analyticsLightingSwitchStatus
import com.galrifen.jbl.feature.lighting.data.CurrentLightingData
import com.galrifen.jbl.feature.lighting.data.LightingInfo
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class LightingCardViewModel(
    private val lightingRepository: LightingRepository,
    private val getLightingPresetsUseCase: GetLightingPresetsUseCase,
    private val analyticsRepository: AnalyticsRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * Route arguments decoded from saved state; its address selects the presets and is copied into
     * every Success state.
     */
    private val dashboard = handle.toRoute<Dashboard>()
    /**
     * True while a setLighting call is running; set and cleared only by the two setters.
     */
    private val _setting = MutableStateFlow(false)
    /**
     * Starts as Loading, and any emission of the three inputs rebuilds the whole list; presets are
     * fetched again on each rebuild.
     */
    val uiState: StateFlow<UiState> = combine(
        _setting,
        lightingRepository.getCurrentLighting(),
        lightingRepository.getCustomLightings(),
    ) { setting, lighting, customLighting ->
        val preset = getLightingPresetsUseCase(dashboard.address)

        logger.d("in combine preset lights=%s", preset.map { it.name })
        logger.d("lighting=$lighting")

        // A custom entry with a preset's id replaces that preset
        val customMap = customLighting.associate { it.id to it }
        // Example: presets with ids {1,2} and customs with ids {2,5} give presetCopies [preset 1,
        // custom 2] and newCustomLights [custom 5].
        val presetIds = preset.map { it.id }.toSet()
        val presetCopies = preset.map {
            val copy = customMap[it.id]
            if (copy != null) {
                logger.d("preset copy=%s", copy)
            }
            copy ?: it
        }
        val newCustomLights = customLighting.filter { it.id !in presetIds }

        // When the device reports no current lighting, currentLighting stays null and no entry is
        // marked selected.
        val currentLighting = lighting.second?.let { current ->
            val foundPreset = presetCopies.findLast { it.name == current.name }
            val foundCustom = newCustomLights.findLast { it.name == current.name }

            logger.d("foundPreset=%s", foundPreset)
            logger.d("foundCustom=%s", foundCustom)

            // Prefer a matching custom, then a matching preset, then the last available entry
            foundCustom?.let { CurrentLightingData.Custom(it) } ?: foundPreset?.let {
                CurrentLightingData.Preset(
                    it
                )
            } ?: if (newCustomLights.isNotEmpty()) {
                CurrentLightingData.Custom(newCustomLights.last())
            } else {
                presetCopies.lastOrNull()?.let { CurrentLightingData.Preset(it) }
            }
        }
        // An entry is selected only when it is the same kind as currentLighting and has the same
        // name.
        val lightingInfo = presetCopies.map {
            LightingInfo.Preset(
                selected = currentLighting is CurrentLightingData.Preset && currentLighting.lighting.name == it.name,
                lighting = it
            )
        }.toMutableList<LightingInfo>()

        if (newCustomLights.isNotEmpty()) {
            // Customs follow all presets, ordered by createTime and then by name when times are
            // equal.
            lightingInfo += newCustomLights.sortedWith(compareBy<Lighting> { it.createTime }.thenBy { it.name })
                .map {
                    LightingInfo.Custom(
                        selected = currentLighting is CurrentLightingData.Custom && currentLighting.lighting.name == it.name,
                        lighting = it
                    )
                }
        }

        logger.d("newCustomLights()=%s", newCustomLights.map { it.name })
        logger.d("newPreset()=%s", presetCopies.map { it.name })
        UiState.Success(
            address = dashboard.address,
            isOn = lighting?.first ?: false,
            currentLighting = currentLighting,
            setting = setting,
            lightingList = lightingInfo.toPersistentList(),
        )
    }.stateIn(viewModelScope, whileSubscribed, UiState.Loading)

    /**
     * A getter, so each log call gets a logger tagged with TAG.
     */
    private val logger get() = Timber.tag(TAG)

    init {
        //init data
        viewModelScope.launch {
            logger.d("init")
            // Failures are logged rather than thrown, so a failed fetch does not end the
            // coroutine.
            runCatching {
                val result = lightingRepository.getLighting()
                logger.d("init: result=$result")
            }.onFailure {
                logger.e(it, "Failed to getLightFrameInfo")
            }
        }
    }

    /**
     * currentIndex is only logged; flag decides whether the lighting is switched on or off.
     */
    fun setEnable(flag: Boolean, currentIndex: Int, lighting: LightingInfo) {
        // Calls made while a write is pending are dropped, not queued.
        if (_setting.value) return
        _setting.value = true
        logger.d("setEnable flag=%s, currentIndex=%s, lighting=%s", flag, currentIndex, lighting)
        viewModelScope.launch {
            runCatching {
                val lighting = when (lighting) {
                    is LightingInfo.Custom -> lighting.lighting
                    is LightingInfo.Preset -> lighting.lighting
                }
                logger.d("setEnable: request=$lighting")
                val result = lightingRepository.setLighting(flag, lighting)
                logger.d("setEnable: result=$result")
            }.onFailure {
                logger.e(it, "setEnable: failed")
            }
            // Cleared after success or failure, so the next call is accepted.
            _setting.value = false
        }
    }

    fun analyticsLightingSwitchStatus(enable: Boolean) {
        analyticsRepository.analyticsLightingSwitchStatus(enable)
        logger.d("analyticsLightingSwitchStatus=$enable")
    }

    /**
     * Like setEnable, but always sends true, so choosing an entry also switches the lighting on.
     */
    fun setLightingInfo(lighting: LightingInfo) {
        if (_setting.value) return
        _setting.value = true
        logger.d("setLightingInfo lighting=$lighting")
        viewModelScope.launch {
            runCatching {
                val lighting = when (lighting) {
                    is LightingInfo.Custom -> lighting.lighting
                    is LightingInfo.Preset -> lighting.lighting
                }
                logger.d("setLightingInfo: request=$lighting")
                val result = lightingRepository.setLighting(true, lighting)
                logger.d("setLightingInfo: result=$result")
            }.onFailure {
                logger.e(it, "setLightingInfo: failed")
            }
            _setting.value = false
        }
    }

    /**
     * Loading is only the initial value until the combined flows first emit.
     */
    sealed interface UiState {
        data object Loading : UiState

        data class Success(
            val address: String,
            val isOn: Boolean,
            val currentLighting: CurrentLightingData?,
            val setting: Boolean,
            val lightingList: List<LightingInfo>,
        ) : UiState
    }

    companion object {
        private const val TAG = "LightingCardViewModel"
    }
}
