/*
 * Builds the light control screen state by matching the current lighting against the presets for
 * the route's address and a saved custom lighting, and sends new light frame settings to the
 * repository. uiState recombines the busy flag, the current lighting and the custom lighting
 * whenever any of them emits. setEnable and setLightingInfo share the _setting flag as a
 * one-request-at-a-time guard: each returns early while it is true, sets it, and clears it once
 * the repository call returns or throws. On creation, init asks for light frame info once and only
 * logs the outcome.
 */
package com.galrifen.jbl.feature.lightcontrol.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.connection.model.LightFrameInfo
import com.galrifen.jbl.core.data.repository.device.repository.LightingRepository
import com.galrifen.jbl.core.data.repository.product.model.Lighting
import com.galrifen.jbl.core.domain.GetLightingPresetsUseCase
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.lightcontrol.data.CurrentLightingData
import com.galrifen.jbl.feature.lightcontrol.data.LightingInfo
import com.galrifen.jbl.feature.lightcontrol.navigation.LightControl
import javax.inject.Inject
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

class LightControlViewModel @Inject constructor(
    private val lightingRepository: LightingRepository,
    private val getLightingPresetsUseCase: GetLightingPresetsUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {
    private val Logger
        get() = Timber.tag(TAG)

    /**
     * Route arguments decoded from the saved state; its address selects which presets are loaded.
     */
    private val lightControl = handle.toRoute<LightControl>()

    /**
     * True while a set request is running; also surfaced as setting in UiState.Success.
     */
    private val _setting = MutableStateFlow(false)
    /**
     * Starts as Loading and, under whileSubscribed, only collects the repository flows while
     * observed.
     */
    val uiState: StateFlow<UiState> = combine(
        _setting,
        lightingRepository.getCurrentLighting(),
        lightingRepository.customLighting(),
    ) { setting, lighting, customLighting ->
        val address = lightControl.address
        val list = getLightingPresetsUseCase(address)

        Logger.d("lighting=$lighting")

        // A preset must equal logo, ring and notch as whole values, while the custom lighting only
        // needs equal keyFrames per part; a preset match takes priority, and current is null when
        // lighting is null or nothing matches.
        val current = lighting?.let { lighting ->
            list.find {
                it.logo == lighting.logo && it.ring == lighting.ring && it.notch == lighting.notch
            }?.let { CurrentLightingData.Preset(it) }
                ?: customLighting?.takeIf {
                    it.logo.keyFrames == lighting.logo.keyFrames &&
                            it.ring.keyFrames == lighting.ring.keyFrames &&
                            it.notch.keyFrames == lighting.notch.keyFrames
                }?.let { CurrentLightingData.Custom(it) }
        }

        val lightingList = buildList {
            addAll(list.map {
                // Selection is by name, so every preset sharing the matched preset's name is
                // marked selected.
                val isSelected = current.let { current ->
                    current is CurrentLightingData.Preset && current.lighting.name == it.name
                }
                LightingInfo.Preset(isSelected, it)
            })
            // The custom entry is appended after all presets and only when a custom lighting
            // exists.
            if (customLighting != null) {
                val isSelected = current is CurrentLightingData.Custom
                add(LightingInfo.Custom(isSelected, customLighting))
            }
        }.toPersistentList()

        UiState.Success(
            address = address,
            currentLighting = current,
            setting = setting,
            lightingList = lightingList,
        )
    }.stateIn(
        viewModelScope,
        whileSubscribed,
        UiState.Loading,
    )

    init {
        viewModelScope.launch {
            Logger.d("init")
            try {
                // The result is only logged; a failure is logged and not rethrown.
                val result = lightingRepository.getLightFrameInfo()
                Logger.d("init: result=$result")
            } catch (t: Throwable) {
                Logger.e(t, "Failed to getLightFrameInfo")
            }
        }
    }

    fun setEnable(flag: Boolean) {
        // Ignore requests while a previous one is still in progress
        if (_setting.value) return
        _setting.value = true

        Logger.d("setEnable flag=$flag")
        viewModelScope.launch {
            // Enabling or disabling reuses the first preset's frames with only enabled changed; an
            // empty preset list makes first() throw, which the catch below logs.
            val presets = getLightingPresetsUseCase(lightControl.address)
            try {
                val result = presets
                    .first().toLightFrameInfo()
                    .copy(enabled = flag)
                Logger.d("setEnable request=$result")
                val response = lightingRepository.setLightFrameInfo(result)
                Logger.d("setEnable result=$response")
            } catch (t: Throwable) {
                Logger.e(t, "Failed to setEnable")
            }

            // Placed after the try so a failed request still releases the guard and later requests
            // are accepted.
            _setting.value = false
        }
    }

    fun setLightingInfo(lighting: LightingInfo) {
        if (_setting.value) return
        _setting.value = true

        Logger.d("setLightingInfo lighting=$lighting")
        viewModelScope.launch {
            try {
                // Both branches produce an enabled frame, so picking a lighting also turns lights
                // on.
                val request = when (lighting) {
                    is LightingInfo.Custom -> LightFrameInfo(
                        enabled = true,
                        logo = lighting.lighting.logo,
                        ring = lighting.lighting.ring,
                        notch = lighting.lighting.notch
                    )
                    is LightingInfo.Preset -> lighting.lighting.toLightFrameInfo()
                }
                Logger.d("setLightingInfo request=$request")
                val result = lightingRepository.setLightFrameInfo(request)
                Logger.d("setLightingInfo result=$result")
            } catch (t: Throwable) {
                Logger.e(t, "Failed to setLightingInfo")
            }

            _setting.value = false
        }
    }

    sealed interface UiState {
        data object Loading : UiState
        data class Success(
            val address: String,
            val currentLighting: CurrentLightingData?,
            val setting: Boolean,
            val lightingList: List<LightingInfo>,
        ) : UiState
    }

    companion object {
        private const val TAG = "LightControlViewModel"
    }
}

/**
 * Always sets enabled to true; setEnable overrides it afterwards with copy.
 */
internal fun Lighting.toLightFrameInfo(): LightFrameInfo {
    return LightFrameInfo(
        enabled = true,
        logo = logo,
        ring = ring,
        notch = notch,
    )
}
