/*
 * Drives a light-control card for one device, whose address comes from the navigation route.
 * uiState merges a busy flag, the repository's current lighting and its saved custom lighting into
 * a list of presets plus an optional custom entry, marking the one that matches the device. Init
 * fetches the frame info once; setEnable and setLightingInfo each write a LightFrameInfo back.
 * Both writers share _setting as a guard: a call made while a write is running is dropped, and the
 * flag is cleared once that write ends, whether it succeeded or failed.
 */
package com.galrifen.jbl.feature.lightcontrol.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.connection.model.LightFrameInfo
import com.galrifen.jbl.core.data.repository.device.repository.LightingRepository
import com.galrifen.jbl.core.data.repository.product.model.Lighting
import com.galrifen.jbl.core.domain.GetLightingPresetsUseCase
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.lightcontrol.analytics.analyticsLightingSwitchStatus
import com.galrifen.jbl.feature.lightcontrol.data.CurrentLightingData
import com.galrifen.jbl.feature.lightcontrol.data.LightingInfo
import javax.inject.Inject
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

class LightControlCardViewModel @Inject constructor(
    private val lightingRepository: LightingRepository,
    private val getLightingPresetsUseCase: GetLightingPresetsUseCase,
    private val analyticsRepository: AnalyticsRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {
    /**
     * Decoded from the navigation route; its address selects the presets and is echoed in
     * UiState.Success.
     */
    private val dashboard: Dashboard = handle.toRoute()

    /**
     * True while a write is in flight; shown to the UI as Success.setting.
     */
    private val _setting = MutableStateFlow(false)

    /**
     * Recomputed whenever any of the three flows emits; starts as Loading and shares upstream per
     * whileSubscribed.
     */
    val uiState: StateFlow<UiState> = combine(
        _setting,
        lightingRepository.currentLighting,
        lightingRepository.customLighting(),
    ) { setting, lighting, customLighting ->
        val presets = getLightingPresetsUseCase(dashboard.address)

        logger.d("lighting=$lighting")
        // A matching preset wins over the custom entry: presets compare whole logo, ring and notch
        // values, while custom compares only their keyFrames. If the device's parts equal preset X
        // and the custom keyframes also match, the result is Preset(X). No lighting, or no match,
        // gives null.
        val currentLighting = lighting?.let { success ->
            val presets = presets.find {
                success.logo == it.logo &&
                        success.ring == it.ring &&
                        success.notch == it.notch
            }
            if (presets != null) {
                CurrentLightingData.Preset(presets)
            } else if (customLighting != null &&
                customLighting.logo.keyFrames == success.logo.keyFrames &&
                customLighting.ring.keyFrames == success.ring.keyFrames &&
                customLighting.notch.keyFrames == success.notch.keyFrames
            ) {
                CurrentLightingData.Custom(customLighting)
            } else {
                null
            }
        }

        // Selection compares by name, so every preset sharing the matched preset's name is marked.
        val list = presets.map { lighting ->
            LightingInfo.Preset(
                isSelected = currentLighting is CurrentLightingData.Preset &&
                        currentLighting.lighting.name == lighting.name,
                lighting = lighting,
            )
        }.toMutableList()
        // 判断customLighting不为空，则添加到列表中
        if (customLighting != null) {
            // The custom entry goes last and appears only when one is saved.
            list += LightingInfo.Custom(
                isSelected = currentLighting is CurrentLightingData.Custom,
                lighting = customLighting,
            )
        }

        // The cast widens Success to UiState so the combined flow's type agrees with the Loading
        // initial value.
        UiState.Success(
            address = dashboard.address,
            currentLighting = currentLighting,
            setting = setting,
            lightingList = list.toPersistentList(),
        ) as UiState
    }.stateIn(viewModelScope, whileSubscribed, UiState.Loading)

    /**
     * The fetched result is only logged; failures are caught and logged.
     */
    init {
        viewModelScope.launch {
            logger.d("init")
            runCatching {
                val result = lightingRepository.getLightFrameInfo()
                logger.d("init: result=$result")
            }.onFailure {
                logger.e(it, "Failed to getLightFrameInfo")
            }
        }
    }

    fun setEnable(
        flag: Boolean,
    ) {
        // Drops this call while another write is pending.
        if (_setting.value) return
        _setting.value = true

        logger.d("setEnable flag=$flag")
        viewModelScope.launch {
            val presets = getLightingPresetsUseCase(dashboard.address)

            runCatching {
                // Reuses the first preset's frames and overrides only isEnable. On an empty preset
                // list first() throws, which runCatching catches and logs.
                val request = presets.first().toLightFrameInfo().copy(
                    isEnable = flag,
                )
                logger.d("setEnable request=$request")
                val result = lightingRepository.setLightFrameInfo(
                    info = request,
                )
                logger.d("setEnable result=$result")
            }.onFailure {
                logger.e(it, "Failed to setEnable")
            }
            // Reached after both success and failure, because runCatching swallows the exception.
            _setting.value = false
        }
    }

    fun analyticsLightingSwitchStatus(
        enable: Boolean,
    ) {
        // The named arguments match the imported top-level function rather than this member, so
        // this call is not recursive.
        analyticsLightingSwitchStatus(
            analyticsRepository = analyticsRepository,
            isEnable = enable,
        )
        logger.d("analyticsLightingSwitchStatus=$enable")
    }

    fun setLightingInfo(lighting: LightingInfo) {
        if (_setting.value) return
        _setting.value = true

        logger.d("setLightingInfo lighting=$lighting")
        viewModelScope.launch {
            runCatching {
                // Both branches produce isEnable = true, so choosing any entry also turns the
                // lights on.
                val flag = when (lighting) {
                    is LightingInfo.Custom -> {
                        // 直接使用自定义的关键帧数据
                        LightFrameInfo(
                            isEnable = true,
                            logo = lighting.lighting.logo,
                            ring = lighting.lighting.ring,
                            notch = lighting.lighting.notch,
                        )
                    }

                    is LightingInfo.Preset -> {
                        // 使用预设动画的数据
                        lighting.lighting.toLightFrameInfo()
                    }
                }
                logger.d("setLightingInfo request=$flag")
                val result = lightingRepository.setLightFrameInfo(
                    info = flag,
                )
                logger.d("setLightingInfo result=$result")
            }.onFailure {
                logger.e(it, "Failed to setLightingInfo")
            }
            _setting.value = false
        }
    }

    /**
     * Always enables; setEnable changes this with copy.
     */
    private fun Lighting.toLightFrameInfo(
    ) = LightFrameInfo(
        isEnable = true,
        logo = logo,
        ring = ring,
        notch = notch,
    )

    /**
     * Builds a Timber tree tagged with TAG on each access.
     */
    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    companion object {
        private const val TAG = "LightControlCardViewModel"
    }

    /**
     * Loading appears only as the initial value before the first combined emission.
     */
    sealed interface UiState {
        data object Loading : UiState

        data class Success(
            val address: String,
            val currentLighting: CurrentLightingData?,
            val setting: Boolean,
            val lightingList: List<LightingInfo>,
        ) : UiState
    }
}
