/*
 * Backs the auto power-off settings card by combining a local in-flight flag with the device's
 * auto power-off setting from AutoPowerOffRepository into a UiState, plus product details found
 * via the dashboard route's address. The UI's toggle and level picker call setEnable and setLevel,
 * and both go through setAutoPowerOff. That method runs one repository write at a time and clears
 * the loading flag when done. A new setting reaches the UI only through the repository's
 * autoPowerOff flow, never by editing UiState locally.
 */
package com.galrifen.jbl.feature.autopoweroff

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.api.product.isSupportByConfig
import com.galrifen.jbl.core.data.datasource.model.product.EarphoneType
import com.galrifen.jbl.core.data.repository.device.AutoPowerOffRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.data.repository.product.ProductRepository
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class AutoPowerOffCardViewModel(
    private val productRepository: ProductRepository,
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val autoPowerOffRepository: AutoPowerOffRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * Route arguments decoded from saved state; only the address is read here, to look up the
     * device.
     */
    private val dashboard: Dashboard = handle.toRoute<Dashboard>()

    /**
     * True while a write is in flight; it feeds UiState.loading and blocks overlapping writes.
     */
    private val _loading = MutableStateFlow(false)

    data class UiState(
        val loading: Boolean = false,
        val on: Boolean = false,
        val level: Int = 1,
        val earphoneType: EarphoneType = EarphoneType.Headband,
        val supportAnc: Boolean = false,
    )

    /**
     * Recomputed on each emission of either flow and shared while subscribed, starting from a
     * default UiState. The !! lookups require a device for dashboard.address and a product for its
     * name, otherwise mapping throws NullPointerException.
     */
    val uiState: StateFlow<UiState> = combine(
        _loading,
        autoPowerOffRepository.autoPowerOff,
    ) { loading, off ->
        // Map the device setting to (enabled, level index)
        val (enable, level) = when (off) {
            // Off still reports level 1, so turning the feature on through setEnable requests
            // OneHour.
            AutoPowerOffRepository.AutoPowerOff.Off -> false to 1
            AutoPowerOffRepository.AutoPowerOff.HalfHour -> true to 0
            AutoPowerOffRepository.AutoPowerOff.OneHour -> true to 1
            AutoPowerOffRepository.AutoPowerOff.TwoHours -> true to 2
        }
        val device = quantumDeviceRepository.selectByAddress(dashboard.address)!!
        val product = productRepository.findByProductName(device.name)!!
        val support = product.isSupportByConfig("ANC")
        UiState(
            loading = loading,
            on = enable,
            level = level,
            earphoneType = product.earphoneType,
            supportAnc = support,
        )
    }.stateIn(viewModelScope, whileSubscribed, UiState())

    /**
     * Keeps the shown level: with level 2 shown, setEnable(false) sends Off and setEnable(true)
     * sends TwoHours.
     */
    fun setEnable(flag: Boolean) {
        setAutoPowerOff(
            enable = flag,
            min = levelToMinutes(uiState.value.level),
        )
    }

    fun setLevel(level: Int) {
        // Checked before the range check, so while off even an out-of-range level is silently
        // ignored; when on, a bad level throws IllegalArgumentException.
        if (!uiState.value.on) return
        require(level in 0 until 3) { "level is out of bounds" }
        val min = levelToMinutes(level)
        setAutoPowerOff(
            enable = uiState.value.on,
            min = min,
        )
    }

    private fun setAutoPowerOff(enable: Boolean, min: Int) {
        if (_loading.value) {
            // prevent duplicated request
            return
        }
        // Set synchronously before launching, so a second call arriving before the coroutine runs
        // is rejected by the check above.
        _loading.value = true
        logger.d("setAutoPowerOff: enable=$enable min=$min")
        viewModelScope.launch {
            try {
                // Maps minutes back to the enum; minutes matching none of the three fall back to
                // OneHour.
                val off = when {
                    enable.not() -> AutoPowerOffRepository.AutoPowerOff.Off
                    min == AutoPowerOffRepository.AutoPowerOff.HalfHour.minutes -> {
                        AutoPowerOffRepository.AutoPowerOff.HalfHour
                    }
                    min == AutoPowerOffRepository.AutoPowerOff.OneHour.minutes -> AutoPowerOffRepository.AutoPowerOff.OneHour
                    min == AutoPowerOffRepository.AutoPowerOff.TwoHours.minutes -> {
                        AutoPowerOffRepository.AutoPowerOff.TwoHours
                    }
                    else -> AutoPowerOffRepository.AutoPowerOff.OneHour
                }
                val result = autoPowerOffRepository.setAutoPowerOff(off)
                logger.d(
                    "setAutoPowerOff: result=$result"
                )
            } catch (e: Throwable) {
                logger.e(e, "setAutoPowerOff")
            }
            // Reached after success or a caught failure, so loading is always cleared and later
            // requests are accepted.
            _loading.value = false
        }
    }

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * Indexes mirror the levels produced in uiState (0 HalfHour, 1 OneHour, 2 TwoHours); any other
     * index falls back to OneHour.
     */
    private fun levelToMinutes(level: Int): Int {
        return when (level) {
            0 -> AutoPowerOffRepository.AutoPowerOff.HalfHour.minutes
            1 -> AutoPowerOffRepository.AutoPowerOff.OneHour.minutes
            2 -> AutoPowerOffRepository.AutoPowerOff.TwoHours.minutes
            else -> AutoPowerOffRepository.AutoPowerOff.OneHour.minutes
        }
    }

    companion object {
        private const val TAG = "AutoPowerOffCardViewModel"
    }
}
