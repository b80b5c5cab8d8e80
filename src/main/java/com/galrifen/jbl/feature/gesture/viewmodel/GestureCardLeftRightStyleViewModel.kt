/*
 * Turns the device address from the navigation route into one observable screen state for a
 * gesture card. Five flows (custom gesture, TWS flag, call state, mono flag, audio channel) are
 * combined, and each emission also looks the device up by address for its name and mid. The state
 * is shared within the ViewModel scope and starts from a placeholder holding only the address.
 */
package com.galrifen.jbl.feature.gesture.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannel
import com.galrifen.jbl.core.data.repository.connection.model.AudioChannelInfo
import com.galrifen.jbl.core.data.repository.connection.model.GestureStatusInfo
import com.galrifen.jbl.core.data.repository.connection.repository.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.connection.repository.GestureRepository
import com.galrifen.jbl.core.data.repository.device.repository.QuantumDeviceRepository
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.model.data.Dashboard
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class GestureCardLeftRightStyleViewModel @Inject constructor(
    private val quantumDeviceRepository: QuantumDeviceRepository,
    private val gestureRepository: GestureRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val getMonoUseCase: GetMonoUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * The route arguments must decode as Dashboard; its address drives both the mono flow and the
     * device lookup.
     */
    private val dashboard = handle.toRoute<Dashboard>()

    /**
     * combine emits only after all five flows have produced a value, so until then subscribers see
     * the placeholder state.
     */
    val uiState: StateFlow<UiState> = combine(
        gestureRepository.customGesture,
        deviceStatusRepository.isTws,
        deviceStatusRepository.calling,
        getMonoUseCase(dashboard.address),
        gestureRepository.audioChannelInfo,
    ) { gestureStatusInfo, isTws, isCalling, isMono, audioChannel ->
        val device = quantumDeviceRepository.selectByAddress(dashboard.address)!!
        // The device must already be stored under this address, since a null lookup throws. When
        // mono, only the side matching the channel stays enabled: mono with StereoLeft gives
        // leftEnable true and rightEnable false. A null mid becomes -1.
        UiState(
            productName = device.name,
            address = dashboard.address,
            isTws = isTws,
            calling = isCalling,
            mono = isMono,
            enable = !isCalling,
            leftEnable = !isMono || audioChannel.audioChannel == AudioChannel.StereoLeft,
            rightEnable = !isMono || audioChannel.audioChannel == AudioChannel.StereoRight,
            audioChannel = audioChannel,
            mid = device.mid ?: -1,
            gestureStatusInfo = gestureStatusInfo,
        )
    }.stateIn(viewModelScope, whileSubscribed, UiState(productName = "", address = dashboard.address))

    /**
     * Defaults leave every control enabled; mid defaults to 0 here, unlike the -1 used for a
     * missing mid above.
     */
    data class UiState(
        val productName: String = "",
        val address: String = "",
        val isTws: Boolean = true,
        val calling: Boolean = false,
        val mono: Boolean = false,
        val enable: Boolean = true,
        val leftEnable: Boolean = true,
        val rightEnable: Boolean = true,
        val audioChannel: AudioChannelInfo = AudioChannelInfo(),
        val mid: Int = 0,
        val gestureStatusInfo: GestureStatusInfo = GestureStatusInfo(),
    )
}
