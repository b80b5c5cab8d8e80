/*
 * Drives the screen that switches a device's smart audio/gaming mode through an OTA run. On
 * creation it marks the run as started in the SavedStateHandle, selects the SmartSwitch OTA type
 * and starts the OTA with the product's mode for the requested selection. The UI state pairs the
 * device manager's OTA state with a saved finished flag. finish() sets that flag and calls
 * doneOta, guarded so this happens at most once per saved state.
 */
package com.galrifen.jbl.feature.smartaudiogaming.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.connection.DeviceManager
import com.galrifen.jbl.core.data.repository.connection.OtaStartParameter
import com.galrifen.jbl.core.data.repository.connection.OtaState
import com.galrifen.jbl.core.data.repository.connection.OtaType
import com.galrifen.jbl.core.domain.GetProductUseCase
import com.galrifen.jbl.feature.smartaudiogaming.api.getMusicMode
import com.galrifen.jbl.feature.smartaudiogaming.api.getNormalMode
import com.galrifen.jbl.feature.smartaudiogaming.api.getVideoMode
import com.galrifen.jbl.feature.smartaudiogaming.model.SmartAudioGamingMode
import com.galrifen.jbl.feature.smartaudiogaming.navigation.SmartAudioGamingSwitching
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class SmartAudioGamingSwitchingViewModel(
    private val deviceManager: DeviceManager,
    private val getProductUseCase: GetProductUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {
    private val logger: Timber.Tree get() = Timber.tag(TAG)

    data class UiState(
        val finished: Boolean = false,
        val otaState: OtaState = OtaState.Available,
    )

    private val smartAudioGamingSwitching = handle.toRoute<SmartAudioGamingSwitching>()
    /**
     * finished is read from the saved flag, so the UI sees the change as soon as finish() writes
     * it.
     */
    val uiState = combine(
        deviceManager.appState,
        handle.getStateFlow(SAVED_FINISHED, false),
    ) { state, finished ->
        UiState(
            finished = finished,
            otaState = state.otaState
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, UiState())

    init {
        viewModelScope.launch {
            // The saved flag keeps a recreated view model from starting a second OTA. It is
            // written before the product lookup and startOta, so an interrupted start is not
            // retried.
            val started: Boolean? = handle[SAVED_STARTED]
            if (started == true) {
                return@launch
            }

            handle[SAVED_STARTED] = true
            deviceManager.setOtaType(OtaType.SmartSwitch)
            val product = getProductUseCase(smartAudioGamingSwitching.address)
            val mode = smartAudioGamingSwitching.mode
            // The when is exhaustive: None maps to the normal mode, Audio to music and Gaming to
            // video. Any new SmartAudioGamingMode value needs a branch here.
            val normalMode = when (mode) {
                SmartAudioGamingMode.None -> product.getNormalMode()
                SmartAudioGamingMode.Audio -> product.getMusicMode()
                SmartAudioGamingMode.Gaming -> product.getVideoMode()
            }
            deviceManager.startOta(OtaStartParameter.SmartSwitch(normalMode))
        }
    }

    fun finish() {
        logger.d("finish")
        // Makes sure doneOta is only called once, even if finish is called repeatedly
        synchronized(lock) {
            val finished: Boolean? = handle[SAVED_FINISHED]
            if (finished != true) {
                handle[SAVED_FINISHED] = true
                deviceManager.doneOta()
            }
        }
    }

    /**
     * This is initialized after the init block runs, so init must not call finish(). Its only use
     * is to serialize finish().
     */
    private val lock = Any()

    companion object {
        private const val SAVED_STARTED = "smart-audio-gaming-switching-start"
        private const val SAVED_FINISHED = "smart-audio-gaming-switching-finished"
        private const val TAG = "SmartAudioSwitchingViewModel"
    }
}
