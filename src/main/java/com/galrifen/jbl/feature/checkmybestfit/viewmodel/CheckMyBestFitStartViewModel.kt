/*
 * Polls the earbuds' in-ear status about every two seconds and exposes it as one UI state,
 * together with the calling flag and the mono setting for the device address taken from the
 * navigation route. The polled result goes into a private flow, which is combined with the
 * repository's calling flow and the mono use case's flow. startChecking cancels and waits for any
 * earlier loop before polling, and stopChecking cancels the current loop.
 */
package com.galrifen.jbl.feature.checkmybestfit.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.connection.model.InEarInfo
import com.galrifen.jbl.core.data.repository.device.CheckMyBestFitRepository
import com.galrifen.jbl.core.data.repository.device.DeviceStatusRepository
import com.galrifen.jbl.core.domain.GetMonoUseCase
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.checkmybestfit.navigation.CheckMyBestFitStart
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class CheckMyBestFitStartViewModel(
    private val checkMyBestFitRepository: CheckMyBestFitRepository,
    private val deviceStatusRepository: DeviceStatusRepository,
    private val getMonoUseCase: GetMonoUseCase,
    private val handle: SavedStateHandle
) : ViewModel() {

    private fun getLogger(): Timber.Tree = Timber.tag(TAG)

    /**
     * The route is decoded from the saved state, and its address selects which device's mono flow
     * is observed.
     */
    private val checkMyBestFitStart = handle.toRoute<CheckMyBestFitStart>()

    data class UiState(
        val inEarInfo: InEarInfo = InEarInfo(InEarInfo.Feature.NotReady, InEarInfo.Feature.NotReady),
        val calling: Boolean = false,
        val mono: Boolean = false
    )

    /**
     * Both sides stay NotReady until the first successful poll.
     */
    private val _inEarInfo = MutableStateFlow(InEarInfo(InEarInfo.Feature.NotReady, InEarInfo.Feature.NotReady))
    /**
     * Combine emits only after all three sources have emitted, and UiState() is shown until then.
     */
    val uiState: StateFlow<UiState> = combine(
        _inEarInfo,
        deviceStatusRepository.calling,
        getMonoUseCase(checkMyBestFitStart.address)
    ) { inEarInfo, calling, mono ->
        UiState(inEarInfo, calling, mono)
    }.stateIn(viewModelScope, whileSubscribed, UiState())

    private var checkingJob: Job? = null

    fun startChecking() {
        val previousJob = checkingJob
        // Stores the new loop's Job at once so stopChecking can cancel this loop.
        checkingJob = viewModelScope.launch {
            // Joining the old loop first keeps two loops from writing _inEarInfo at the same time.
            previousJob?.cancelAndJoin()

            getLogger().d("startChecking")
            // Poll the in-ear status roughly every two seconds while active
            while (isActive) {
                val start = kotlin.time.Clock.System.now()
                // A failed status read is only logged, so the loop keeps polling.
                runCatching {
                    val result = checkMyBestFitRepository.getInEarStatus()
                    getLogger().d("startChecking: result=$result")
                    _inEarInfo.value = result
                }.onFailure {
                    getLogger().d("Failed to startChecking")
                }
                // Subtracting the elapsed time keeps the period near two seconds: a 0.5 s read
                // waits 1.5 s, and a read longer than 2 s gives a non-positive delay, which
                // returns at once.
                delay(2.seconds - (kotlin.time.Clock.System.now() - start))
            }
        }
    }

    fun stopChecking() {
        checkingJob?.cancel()
    }

    companion object {
        private const val TAG = "CheckMyBestFitStartViewModel"
    }
}
