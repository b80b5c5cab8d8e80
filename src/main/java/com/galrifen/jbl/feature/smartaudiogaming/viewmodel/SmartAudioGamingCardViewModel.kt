/*
 * Builds the dashboard card state for the smart audio/gaming feature of one device. The device
 * address comes from the Dashboard navigation route. Smart switch info, the calling flag and the
 * mono setting for that address are merged, and each emission resolves the product to turn the
 * info into a SmartAudioGamingMode. The merged state is shared eagerly from creation, starting
 * from the default UiState, and the switch status is requested once when the view model is built.
 */
package com.galrifen.jbl.feature.smartaudiogaming.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.SmartAudioGamingRepository
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.domain.GetProductUseCase
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.feature.smartaudiogaming.api.getMode
import com.galrifen.jbl.feature.smartaudiogaming.model.SmartAudioGamingMode
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class SmartAudioGamingCardViewModel(
    private val smartAudioGamingRepository: SmartAudioGamingRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val getProductUseCase: GetProductUseCase,
    private val getMonoUseCase: GetMonoUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {
    private val logger: Timber.Tree get() = Timber.tag(TAG)

    data class UiState(
        val calling: Boolean = false,
        val mono: Boolean = false,
        val mode: SmartAudioGamingMode = SmartAudioGamingMode.None,
    )

    /**
     * Parsed once at construction, and it must stay declared above uiState, whose initializer
     * reads address through it.
     */
    private val dashboard = handle.toRoute<Dashboard>()
    val address get() = dashboard.address

    val uiState = combine(
        smartAudioGamingRepository.getSmartSwitchInfo(),
        deviceStatusRepository.calling,
        getMonoUseCase(address),
    ) { info, calling, mono ->
        val product = getProductUseCase(address)
        // The product is looked up again on every emission, so the mode follows whatever product
        // the address resolves to at that moment.
        val mode = product.getMode(info)
        UiState(
            calling = calling,
            mono = mono,
            mode = mode
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, UiState())

    init {
        viewModelScope.launch {
            smartAudioGamingRepository.getSmartSwitchStatus()
        }
    }

    companion object {
        private const val TAG = "SmartAudioGamingCardViewModel"
    }
}
