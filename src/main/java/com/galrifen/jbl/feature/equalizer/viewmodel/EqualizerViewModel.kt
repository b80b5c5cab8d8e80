/*
 * Builds the equalizer screen's state by combining the manager's equalizer list and used names,
 * the mono flag for the routed device address and the device status repository's calling flow into
 * one StateFlow. On each emission, the product for the same address supplies the EQ range. User
 * actions go straight to EqualizerManager after a Timber debug log. Delete and duplicate also send
 * analytics events, and a rename is reported through a separate call.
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
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.equalizer.analytics.analyticsAddEq
import com.galrifen.jbl.feature.equalizer.analytics.analyticsDelEq
import com.galrifen.jbl.feature.equalizer.analytics.analyticsRenameEq
import com.galrifen.jbl.feature.equalizer.navigation.Equalizer
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class EqualizerViewModel(
    private val getProductUseCase: GetProductUseCase,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val equalizerManager: EqualizerManager,
    private val getMonoUseCase: GetMonoUseCase,
    private val analyticsRepository: AnalyticsRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * Decodes the Equalizer route from saved state. Its address selects both the mono flow and the
     * product.
     */
    private val devicesScreen = handle.toRoute<Equalizer>()

    /**
     * combine emits only after all four sources have emitted at least once. Until then, collectors
     * see the default EqualizerUiState() passed to stateIn.
     */
    internal val uiState: StateFlow<EqualizerUiState> =
        combine(
            equalizerManager.equalizers(),
            equalizerManager.usedNames(),
            getMonoUseCase(devicesScreen.address),
            deviceStatusRepository.calling,
        ) { list, names, isMono, calling ->
            val product = getProductUseCase(devicesScreen.address)
            EqualizerUiState(
                // Default range when the product has no EQ config
                product!!.eqConfig?.range ?: 12,
                list,
                names,
                isMono,
                calling,
            )
        }.stateIn(
            viewModelScope,
            whileSubscribed,
            EqualizerUiState()
        )

    fun getCurrentEqualizer(): EqualizerItem? = equalizerManager.currentEqualizer

    /**
     * newItem is handed to the manager along with the deleted item, but analytics records only the
     * deleted one.
     */
    fun deleteCurrentEqualizer(item: EqualizerItem, newItem: EqualizerItem) {
        Timber.tag(TAG).d("deleteCurrentEqualizer: item=%s, newItem=%s", item.name, newItem.name)
        equalizerManager.deleteCurrentEqualizer(item, newItem)
        analyticsRepository.analyticsDelEq(item)
    }

    fun duplicateEqualizer(item: EqualizerItem) {
        Timber.tag(TAG).d("duplicateEqualizer: item=%s", item.name)
        equalizerManager.duplicateEqualizer(item)
        // The analytics event is built from the source item passed in.
        analyticsRepository.analyticsAddEq(item)
    }

    /**
     * The nullable result comes straight from the manager, so callers must handle null.
     */
    fun generateEqualizerNameForDuplicating(sourceName: String): String? =
        equalizerManager.generateEqualizerNameForDuplicating(sourceName)

    fun setEqualizer(item: EqualizerItem) {
        Timber.tag(TAG).d("setEqualizer: item=%s", item.name)
        equalizerManager.setEqualizer(item)
    }

    fun resetCurrentEqualizer() {
        Timber.tag(TAG).d("resetCurrentEqualizer")
        equalizerManager.resetCurrentEqualizer()
    }

    fun upsertEqualizer(item: EqualizerItem) {
        Timber.tag(TAG).d("upsertEqualizer: item=%s", item.name)
        equalizerManager.upsertEqualizer(item)
    }

    fun analyticsRename(name: String) = analyticsRepository.analyticsRenameEq(name)

    companion object {
        private const val TAG = "EqualizerViewModel"

        const val MAX_EQ_COUNT: Int = 30
        const val MAX_BYTES_EQ_NAME: Int = 32
    }
}
