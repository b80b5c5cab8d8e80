/*
 * Runs a two-stage check and exposes its progress to the screen as one combined state. On creation
 * it asks AscRepository for environment noise five times, about once a second, and publishes each
 * reading. It then either starts the sealing check or reports a noise failure. The sealing check
 * waits up to ten seconds and records readiness for each ear. Two mutable flows hold the current
 * stage and the latest noise reading, and retry restarts whichever stage last failed.
 */
package com.galrifen.jbl.feature.asc.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.connection.model.EnvironmentNoiseInfo
import com.galrifen.jbl.core.data.repository.connection.model.SealingInfo
import com.galrifen.jbl.core.data.repository.device.AscRepository
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.asc.navigation.EarCanalTestStatusCheck
import kotlin.time.Clock
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class EarCanalTestStatusCheckViewModel(
    private val ascRepository: AscRepository,
    private val handle: SavedStateHandle
) : ViewModel() {
    private val logger get() = Timber.tag(TAG)

    private val earCanalTestStatusCheck = handle.toRoute<EarCanalTestStatusCheck>()

    private val _checkState: MutableStateFlow<CheckState> =
        MutableStateFlow(CheckState.NoiseChecking)
    private val _environmentNoiseInfo: MutableStateFlow<EnvironmentNoiseInfo> =
        MutableStateFlow(EnvironmentNoiseInfo())

    /**
     * Emits a new UiState whenever either source flow changes. It is kept active only while
     * collected, per whileSubscribed, and starts from defaults equal to the flows' own initial
     * values.
     */
    val uiState: StateFlow<UiState> =
        combine(
            _checkState,
            _environmentNoiseInfo
        ) { state, noiseInfo ->
            UiState(
                checkState = state,
                environmentNoiseInfo = noiseInfo
            )
        }
            .stateIn(
                scope = viewModelScope,
                started = whileSubscribed,
                initialValue = UiState()
            )

    init {
        // Checking starts once per ViewModel instance at construction, whether or not anything
        // collects uiState yet.
        startCheckEnvironmentNoise()
    }

    /**
     * Returns at once and runs in viewModelScope. A single failed request is only logged, so the
     * previous reading stays and the loop goes on. Example: a request taking 300 ms is followed by
     * a 700 ms delay. A request taking over a second yields a non-positive delay, which returns
     * immediately.
     */
    private fun startCheckEnvironmentNoise() {
        logger.d("startCheckEnvironmentNoise")
        viewModelScope.launch {
            _checkState.value = CheckState.NoiseChecking
            try {
                // All five rounds run even if some fail. If none succeeds, the default
                // EnvironmentNoiseInfo is what gets judged.
                repeat(ENVIRONMENT_NOISE_CHECKING_TIMES) {
                    val startTime = Clock.System.now()
                    try {
                        val result = ascRepository.startCheckingEnvironmentNoise(1.seconds)
                        logger.d("startCheckEnvironmentNoise: result=$result")
                        _environmentNoiseInfo.value = result
                    } catch (t: Throwable) {
                        logger.e(t, "Failed to request environment noise info")
                    }
                    val endTime = Clock.System.now()

                    // Keep one measurement per second regardless of how long the request took
                    delay(1.seconds - (endTime - startTime))
                }
                // Only the last measured levels decide whether the sealing check may start
                val environmentNoiseInfo = _environmentNoiseInfo.value
                // Both sides must be strictly above 50. For example, left 60 and right 50 ends in
                // NoiseCheckFailed.
                if (environmentNoiseInfo.leftLevel > ENVIRONMENT_NOISE_THRESHOLD &&
                    environmentNoiseInfo.rightLevel > ENVIRONMENT_NOISE_THRESHOLD
                ) {
                    startCheckingSealing()
                } else {
                    _checkState.value = CheckState.NoiseCheckFailed
                }
            } catch (t: Throwable) {
                // Reached only for errors thrown outside the per-request catch, such as from
                // delay.
                logger.e(t, "Failed to request environment noise info")
                _checkState.value = CheckState.NoiseCheckFailed
            }
        }
    }

    /**
     * Suspends in the caller's coroutine, whether that is the noise check or retry. Any failure is
     * mapped to both ears not ready, so the state never stays at WearingChecking after a returned
     * or failed request.
     */
    private suspend fun startCheckingSealing() {
        logger.d("startCheckingSealing")

        try {
            _checkState.value = CheckState.WearingChecking
            val result = ascRepository.startCheckingSealing(
                timeout = sealingCheckingTimeout
            )
            logger.d("startCheckingSealing: result=$result")
            // An ear counts as ready only when its feature equals Ready. Every other value gives
            // false.
            _checkState.value = CheckState.WearingCheckResult(
                left = result.left == SealingInfo.Feature.Ready,
                right = result.right == SealingInfo.Feature.Ready
            )
        } catch (t: Throwable) {
            logger.e(t, "Failed to request sealing info")
            _checkState.value = CheckState.WearingCheckResult(
                left = false,
                right = false
            )
        }
    }

    fun retry() {
        // The state is read once here, and the branch below acts on this snapshot rather than on
        // the live value.
        val checkState = _checkState.value
        // Taps during NoiseChecking or WearingChecking are ignored, so no second check runs in
        // parallel.
        if (checkState != CheckState.NoiseCheckFailed &&
            checkState !is CheckState.WearingCheckResult
        ) {
            return
        }

        logger.d("retry: checkState=$checkState")
        viewModelScope.launch {
            when {
                checkState == CheckState.NoiseCheckFailed -> {
                    startCheckEnvironmentNoise()
                }

                // When both ears already passed, nothing is restarted.
                checkState is CheckState.WearingCheckResult &&
                    !(checkState.left && checkState.right) -> {
                    startCheckingSealing()
                }
            }
        }
    }

    data class UiState(
        val checkState: CheckState = CheckState.NoiseChecking,
        val environmentNoiseInfo: EnvironmentNoiseInfo = EnvironmentNoiseInfo()
    )

    /**
     * The stages run NoiseChecking, then either NoiseCheckFailed or WearingChecking, then
     * WearingCheckResult. Retry leads from a failed state back into the matching stage.
     */
    sealed interface CheckState {
        data object NoiseChecking : CheckState
        data object NoiseCheckFailed : CheckState

        data object WearingChecking : CheckState
        data class WearingCheckResult(
            val left: Boolean,
            val right: Boolean
        ) : CheckState
    }

    companion object {
        /**
         * Passed as the timeout to the repository's sealing request.
         */
        private val sealingCheckingTimeout = 10.seconds

        private const val ENVIRONMENT_NOISE_CHECKING_TIMES = 5
        private const val ENVIRONMENT_NOISE_THRESHOLD = 50

        private const val TAG = "EarCanalTestStatusCheckViewModel"
    }
}
