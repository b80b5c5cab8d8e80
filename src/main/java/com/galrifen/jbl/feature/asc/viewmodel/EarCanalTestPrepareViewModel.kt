/*
 * Feeds the ear-canal test preparation screen by merging mono mode for the routed device address,
 * ambient-sound-control state and polled in-ear status into one UiState. startChecking launches a
 * loop that fetches in-ear status about every two seconds and writes it to a private flow feeding
 * uiState. stopChecking cancels that loop, and a new start first cancels and awaits any earlier
 * one.
 */
package com.galrifen.jbl.feature.asc.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.connection.model.AscInfo
import com.galrifen.jbl.core.data.repository.connection.model.InEarInfo
import com.galrifen.jbl.core.data.repository.device.AscRepository
import com.galrifen.jbl.core.data.repository.device.CheckMyBestFitRepository
import com.galrifen.jbl.core.domain.GetMonoModeUseCase
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.asc.navigation.EarCanalTestPrepare
import kotlin.time.Clock
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class EarCanalTestPrepareViewModel(
    private val ascRepository: AscRepository,
    private val checkMyBestFitRepository: CheckMyBestFitRepository,
    private val getMonoModeUseCase: GetMonoModeUseCase,
    private val handle: SavedStateHandle,
) : ViewModel() {
    /**
     * The route decoded from saved state supplies the address whose mono mode is observed.
     */
    private val earCanalTestPrepare = handle.toRoute<EarCanalTestPrepare>()

    /**
     * Both sides start NotReady, so ready stays false until a poll reports both Ready.
     */
    private val _inEarInfo =
        MutableStateFlow(InEarInfo(InEarInfo.Feature.NotReady, InEarInfo.Feature.NotReady))
    private val logger get() = Timber.tag(TAG)

    data class UiState(
        val disable: Boolean = false,
        val ready: Boolean = false,
    )

    val uiState: StateFlow<UiState> =
        combine(
            getMonoModeUseCase(address = earCanalTestPrepare.address),
            ascRepository.ascInfo,
            _inEarInfo,
        ) { mono, ascState, inEarInfo ->
            Timber.tag(TAG).d("mono=%s, ascState=%s", mono, ascState.state)
            // Example: mono=false, state AmbientNoiseCanceling, left Ready, right NotReady gives
            // disable=false and ready=false; any other ASC state or mono=true sets disable.
            UiState(
                disable = mono || ascState.state != AscInfo.State.AmbientNoiseCanceling,
                ready =
                    inEarInfo.left == InEarInfo.Feature.Ready &&
                        inEarInfo.right == InEarInfo.Feature.Ready,
            )
        }.stateIn(viewModelScope, whileSubscribed, UiState())

    /**
     * Set and read by both startChecking and stopChecking to track the current polling loop.
     */
    private var checkingJob: Job? = null

    fun startChecking() {
        viewModelScope.launch {
            // Awaiting the previous loop first keeps two loops from writing _inEarInfo at the same
            // time.
            checkingJob?.cancelAndJoin()
            checkingJob = coroutineContext[Job]
            Timber.tag(TAG).d("startChecking")
            // Poll the in-ear status roughly every two seconds until cancelled
            while (isActive) {
                val now = Clock.System.now()
                // A failed fetch is only logged, so the last status stays shown and polling
                // continues.
                runCatching {
                    val result = checkMyBestFitRepository.getInEarStatus()
                    Timber.tag(TAG).d("startChecking: result=$result")
                    _inEarInfo.value = result
                }.onFailure {
                    Timber.tag(TAG).d("Failed to startChecking")
                }
                // Subtracting the fetch time keeps iterations about 2 s apart, e.g. a 500 ms fetch
                // waits 1.5 s, and a fetch over 2 s gives a non-positive delay that returns at
                // once.
                delay(2.seconds - (Clock.System.now() - now))
            }
        }
    }

    fun stopChecking() {
        checkingJob?.cancel()
        checkingJob = null
    }

    companion object {
        private const val TAG = "EarCanalTestPrepareViewModel"
    }
}
