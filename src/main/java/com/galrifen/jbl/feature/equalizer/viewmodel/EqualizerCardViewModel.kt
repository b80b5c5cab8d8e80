/*
 * Drives an equalizer card for one device, whose address comes from the navigation route. It
 * combines the equalizer list, call state and mono state into one UiState, and each emission also
 * reads the flat preset and the product's EQ config; the state is collected only while subscribed.
 * On creation it polls once per second, up to ten times, until the list, the current equalizer and
 * the device version are all present, then reports the EQ setting to analytics. setEqualizer
 * passes the user's choice on to the equalizer manager.
 */
package com.galrifen.jbl.feature.equalizer.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.EqualizerManager
import com.galrifen.jbl.core.data.repository.device.model.EqualizerItem
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.domain.GetProductUseCase
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.equalizer.analytics.analyticsEqSetting
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class EqualizerCardViewModel(
    private val deviceStatusRepository: DeviceStatusRepository,
    private val equalizerManager: EqualizerManager,
    private val getProductUseCase: GetProductUseCase,
    private val getMonoUseCase: GetMonoUseCase,
    private val analyticsRepository: AnalyticsRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * Decoded from the saved-state route arguments; its address keys every per-device lookup
     * below.
     */
    private val dashboard = handle.toRoute<Dashboard>()
    private val logger get() = Timber.tag(TAG)

    companion object {
        private const val TAG = "EqualizerCardViewModel"
        val supportedBandCount = EqualizerManager.getSupportedBandCount()
    }

    val uiState: StateFlow<UiState> = combine(
        equalizerManager.equalizers(),
        deviceStatusRepository.calling,
        getMonoUseCase(dashboard.address),
    ) { equalizers, calling, mono ->
        val flat = equalizerManager.getFlatEqualizer(dashboard.address)
        // Assumes a product with an eqConfig exists for this address; otherwise the combine block
        // throws on this or the following lines.
        val product = getProductUseCase(dashboard.address)!!
        // Editing is enabled only when there is no active call and mono is off; for example,
        // calling=false and mono=true gives enable=false.
        UiState(
            enable = !calling && !mono,
            calling = calling,
            mono = mono,
            range = product.eqConfig!!.range,
            ignoreAlgorithm = product.eqConfig!!.ignoreAlgorithm,
            equalizers = equalizers,
            flat = flat,
        )
    }.stateIn(
        scope = viewModelScope,
        started = whileSubscribed,
        initialValue = UiState(),
    )

    /**
     * A getter, so it is re-read on every access and the init loop sees updates without keeping
     * its own copy.
     */
    val currentEqualizer get() = equalizerManager.currentEqualizer

    init {
        viewModelScope.launch {
            logger.d("init: start")
            try {
                // The list is read before the loop and again after each wait. currentEqualizer
                // and the device version are re-read on every check.
                var equalizers = equalizerManager.equalizers().first()
                // Wait up to 10 seconds for the data the analytics report needs
                var attempts = 10
                while (
                    equalizers.isEmpty() ||
                    currentEqualizer == null ||
                    analyticsRepository.getDeviceVersion().isNullOrEmpty()
                ) {
                    // Post-decrement: starting from 10, the check passes ten times, so there are
                    // at most ten one-second waits; cancellation of the scope also ends the
                    // waiting.
                    if (attempts-- > 0 && isActive) {
                        delay(1.seconds)
                        equalizers = equalizerManager.equalizers().first()
                        logger.d("eq some field is null wait")
                        continue
                    }
                    // On timeout the loop exits anyway, so the analytics call below may receive an
                    // empty list or a null current equalizer.
                    break
                }
                analyticsRepository.analyticsEqSetting(equalizers, currentEqualizer)
            } catch (throwable: Throwable) {
                // Any failure, including one from the analytics call, is logged, and the coroutine
                // still reaches the end log.
                logger.e(throwable, "init: failed to get current equalizer")
            }
            logger.d("init: end")
        }
    }

    fun setEqualizer(equalizer: EqualizerItem) {
        logger.d("setEqualizer: equalizer=%s", equalizer.name)
        equalizerManager.setEqualizer(equalizer)
    }

    /**
     * 界面状态
     */
    data class UiState(
        val enable: Boolean = false,
        val calling: Boolean = false,
        val mono: Boolean = false,
        val range: Int = 12,
        val ignoreAlgorithm: Boolean = false,
        val equalizers: List<EqualizerItem> = emptyList(),
        val flat: EqualizerItem = EqualizerItem(
            id = "",
            name = "FLAT",
            points = listOf(),
            leftGain = 0.0f,
            rightGain = 0.0f,
            category = 0,
            sourceCategory = 0,
            type = listOf(),
            q = listOf(),
        ),
    )
}
