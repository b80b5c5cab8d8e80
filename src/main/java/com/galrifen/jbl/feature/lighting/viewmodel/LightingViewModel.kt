/*
 * Runs the lighting screen for one device. It combines a busy flag, the device's current lighting
 * and the stored custom lightings into one UI state, and sends lighting changes back through the
 * repository. The route gives the device address, which is used to look up presets. setEnable and
 * setLightingInfo share the _setting flag, so only one write runs at a time, and the flag also
 * goes into the state. On creation it asks the repository for the lighting once and only logs the
 * outcome.
 */
package com.galrifen.jbl.feature.lighting.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.device.LightingRepository
import com.galrifen.jbl.core.domain.GetLightingPresetsUseCase
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.lighting.data.CurrentLightingData
import com.galrifen.jbl.feature.lighting.data.LightingInfo
import com.galrifen.jbl.feature.lighting.navigation.Lighting
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class LightingViewModel(
    private val lightingRepository: LightingRepository,
    private val getLightingPresetsUseCase: GetLightingPresetsUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {

    companion object {
        private const val TAG = "LightingViewModel"
    }

    private val logger get() = Timber.tag(TAG)

    /**
     * Decoded from the navigation route; its address keys the preset lookup and is copied into
     * every Success state.
     */
    private val lighting: Lighting = handle.toRoute<Lighting>()

    /**
     * True while a write is in flight; each setter checks it first and clears it when its
     * coroutine ends.
     */
    private val _setting = MutableStateFlow(false)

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

    /**
     * Recomputes whenever any of the three flows emits, and fetches presets again each time; it
     * shows Loading until the first combined value arrives.
     */
    val uiState: StateFlow<UiState> =
        combine(
            _setting,
            lightingRepository.getCurrentLighting(),
            lightingRepository.getCustomLightings()
        ) { setting, currentLighting, customLightings ->
            val presets = getLightingPresetsUseCase.invoke(lighting.address)

            logger.d("lighting=$currentLighting")

            // A preset with the same logo/ring/notch wins over a matching custom lighting
            val currentLightingData = currentLighting?.let {
                // The pair's second part is the device's lighting; if it is null, there is no
                // current match and nothing is selected.
                val lighting = it.second ?: return@let null
                val preset = presets.firstOrNull { x ->
                    lighting.logo == x.logo &&
                            lighting.ring == x.ring &&
                            lighting.notch == x.notch
                }
                val custom = customLightings.firstOrNull { x ->
                    lighting.logo == x.logo &&
                            lighting.ring == x.ring &&
                            lighting.notch == x.notch
                }

                when {
                    preset != null -> CurrentLightingData.Preset(preset)
                    custom != null -> CurrentLightingData.Custom(custom)
                    else -> null
                }
            }

            // Presets come first, then custom lightings. For example, with presets A and B, custom
            // C, and the device matching B, the list is A(false), B(true), C(false).
            val lightingList = presets
                .map { x ->
                    val isCurrent =
                        currentLightingData is CurrentLightingData.Preset && (currentLightingData.lighting.name == x.name)
                    LightingInfo.Preset(
                        selected = isCurrent,
                        lighting = x
                    )
                }
                .toMutableList<LightingInfo>()
                .apply {
                    if (customLightings.isNotEmpty()) {
                        addAll(customLightings
                            .map { x ->
                                val isCurrent =
                                    currentLightingData is CurrentLightingData.Custom && (currentLightingData.lighting.name == x.name)
                                LightingInfo.Custom(
                                    selected = isCurrent,
                                    lighting = x
                                )
                            }
                        )
                    }
                }

            logger.d("customLights()=%s", customLightings.map { it.name })
            logger.d("presets()=%s", presets.map { it.name })

            UiState.Success(
                address = lighting.address,
                isOn = currentLighting?.first ?: false,
                currentLighting = currentLightingData,
                setting = setting,
                lightingList = lightingList.toPersistentList()
            )
        }

            .stateIn(viewModelScope, whileSubscribed, UiState.Loading)

    /**
     * Fire-and-forget: a failure here is only logged and leaves the state unchanged.
     */
    init {
        viewModelScope.launch {
            logger.d("init")
            runCatching {
                val result = lightingRepository.getLighting()
                logger.d("init: result=$result")
            }.onFailure {
                logger.e(it, "Failed to getLightFrameInfo")
            }
        }
    }

    fun setEnable(flag: Boolean) {
        // Calls made while a write is pending are dropped, not queued.
        if (_setting.value) return

        _setting.value = true

        logger.d("setEnable flag=$flag")
        viewModelScope.launch {
            val presets = getLightingPresetsUseCase.invoke(lighting.address)
            runCatching {
                // Reads the latest emitted state; while it is still Loading, the first preset is
                // sent. An empty preset list throws there, which is caught and logged.
                val current = (uiState.value as? UiState.Success)?.currentLighting
                val request = when (current) {
                    is CurrentLightingData.Preset -> current.lighting
                    is CurrentLightingData.Custom -> current.lighting
                    else -> presets.first()
                }

                logger.d("setEnable: request=$request")
                // Sends `flag` with the current lighting, or the first preset when none is known.
                val result = lightingRepository.setLighting(flag, request)
                logger.d("setEnable: result=$result")
            }.onFailure {
                logger.e(it, "setEnable: failed")
            }
            // Placed after runCatching so the flag is cleared even when the write fails.
            _setting.value = false
        }
    }

    fun setLightingInfo(lighting: LightingInfo) {
        if (_setting.value) return

        _setting.value = true
        logger.d("setLightingInfo lighting=$lighting")
        viewModelScope.launch {
            runCatching {
                // Both variants carry their lighting in the same property, so the request is that
                // lighting unchanged.
                val request = when (lighting) {
                    is LightingInfo.Custom -> lighting.lighting
                    is LightingInfo.Preset -> lighting.lighting
                }

                logger.d("setLightingInfo: request=$request")
                // Always passes true, so picking a lighting also switches the light on.
                val result = lightingRepository.setLighting(true, request)
                logger.d("setLightingInfo: result=$result")
            }.onFailure {
                logger.e(it, "setLightingInfo: failed")
            }
            _setting.value = false
        }
    }
}
