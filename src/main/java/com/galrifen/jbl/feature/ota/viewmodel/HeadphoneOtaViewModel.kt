/*
 * Turns the stream of OTA debug configuration into screen state for the device whose address comes
 * from the navigation route. Each emitted config triggers a lookup of that device and becomes a
 * Success state, and collectors see Loading before the first emission.
 */
package com.galrifen.jbl.feature.ota.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.domain.GetOtaDebugConfigUseCase
import com.galrifen.jbl.core.domain.OtaDebugConfig
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.ota.navigation.HeadphoneOta
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.koin.android.annotation.KoinViewModel
import androidx.lifecycle.SavedStateHandle

@KoinViewModel
internal class HeadphoneOtaViewModel(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val getOtaDebugConfigUseCase: GetOtaDebugConfigUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * Decoded from the saved navigation arguments, it supplies the device address and the
     * requested localOtaCycles flag.
     */
    private val headphoneOta = handle.toRoute<HeadphoneOta>()

    /**
     * The lookup runs again on every config emission, and the non-null assertion throws if no
     * device matches the address.
     */
    val uiState: StateFlow<UiState> = getOtaDebugConfigUseCase().map {
        // 获取当前设备信息
        val device = quantumDeviceRepository.selectByAddress(headphoneOta.address)!!
        // Devices that support local OTA cycles
        val isDeviceSupportLocalOta = listOf(
            "JBL Tour One M3",
            "JBL Quantum650",
            "JBL Quantum650X",
            "JBL Quantum520",
            "JBL Quantum950",
            "JBL Quantum950X"
        ).contains(device.name)

        // Both conditions must hold, so a listed name with a route flag of false still gives
        // false, and an unlisted or differently spelled name gives false.
        UiState.Success(
            otaDebugConfig = it,
            localOtaCycles = isDeviceSupportLocalOta && headphoneOta.localOtaCycles
        )

    }.stateIn(viewModelScope, whileSubscribed, UiState.Loading)

    sealed interface UiState {
        data object Loading : UiState

        data class Success(
            val otaDebugConfig: OtaDebugConfig,
            val localOtaCycles: Boolean,
        ) : UiState
    }

}
