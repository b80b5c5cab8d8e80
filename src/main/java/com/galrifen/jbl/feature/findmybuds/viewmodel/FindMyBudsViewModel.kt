/*
 * Exposes the find-my-buds screen state and forwards beep commands to the repository. The device
 * address comes from the navigation route in SavedStateHandle and selects both the mono flow and
 * the stored device record. Four flows are combined into one StateFlow that starts as Loading and
 * becomes Success.
 */
package com.galrifen.jbl.feature.findmybuds.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.galrifen.jbl.core.data.repository.connection.model.AudioChannel
import com.galrifen.jbl.core.data.repository.connection.model.BeepingType
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.data.repository.device.FindMyBudsRepository
import com.galrifen.jbl.core.data.repository.device.QuantumDeviceRepository
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.findmybuds.model.BeepStatus
import com.galrifen.jbl.feature.findmybuds.navigation.FindMyBuds

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import org.koin.android.annotation.KoinViewModel

import timber.log.Timber

@KoinViewModel
class FindMyBudsViewModel(
  private val quantumDeviceRepository: QuantumDeviceRepository,
  private val findMyBudsRepository: FindMyBudsRepository,
  private val deviceStatusRepository: DeviceStatusRepository,
  private val getMonoUseCase: GetMonoUseCase,
  private val handle: SavedStateHandle,
) : ViewModel() {
  companion object {
    private const val TAG = "FindMyBudsViewModel"
  }

  private val logger
    get() = Timber.tag(TAG)

  /**
   * Decoded once at construction; its address keys both the mono flow and the device lookup below.
   */
  private val findMyBuds = handle.toRoute<FindMyBuds>()

  /**
   * combine emits only after all four sources have emitted at least once, then rebuilds Success
   * whenever any one of them emits again.
   */
  val uiState: StateFlow<UiState> =
    combine(
      findMyBudsRepository.getAudioChannelInfo(),
      findMyBudsRepository.getMyBudsInfo(),
      deviceStatusRepository.calling,
      getMonoUseCase(findMyBuds.address),
    ) { audioChannelInfo, myBudsInfo, calling, mono ->
      logger.d("myBudsInfo=$myBudsInfo")
      // NotSupported maps to BeepInValid rather than being dropped, so each ear always has a
      // status.
      val leftBeeping = myBudsInfo.leftBeeping.toBeepStatus()
      val rightBeeping = myBudsInfo.rightBeeping.toBeepStatus()
      // The !! throws inside the transform if no device matches the route address; nothing here
      // catches it.
      val device = quantumDeviceRepository.selectByAddress(findMyBuds.address)!!
      UiState.Success(
        productName = device.name,
        pid = device.pid,
        mid = device.mid,
        calling = calling,
        mono = mono,
        audioChannel = audioChannelInfo.audioChannel,
        leftBeeping = leftBeeping,
        rightBeeping = rightBeeping,
      )
    }.stateIn(scope = viewModelScope, started = whileSubscribed, initialValue = UiState.Loading)

  init {
    // Runs once per ViewModel, whether or not uiState has collectors.
    viewModelScope.launch { findMyBudsRepository.getFindMyBuds() }
  }

  fun setFindMyBuds(beepingType: BeepingType) {
    // The call returns before the repository write runs, and no result or error reaches the
    // caller.
    viewModelScope.launch {
      logger.d("set setFindMyBuds() $beepingType")
      findMyBudsRepository.setFindMyBuds(beepingType)
    }
  }

  sealed interface UiState {
    /**
     * Stays the value until every combined source has emitted.
     */
    data object Loading : UiState

    data class Success(
      val productName: String,
      val pid: String?,
      val mid: Int?,
      val calling: Boolean,
      val mono: Boolean,
      val audioChannel: AudioChannel,
      val leftBeeping: BeepStatus,
      val rightBeeping: BeepStatus,
    ) : UiState
  }
}
