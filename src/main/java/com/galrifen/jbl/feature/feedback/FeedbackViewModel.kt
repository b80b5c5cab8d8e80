/*
 * Drives a feedback submission screen around one shared MutableStateFlow of SubmitStatus, which
 * uiState republishes as UiState starting from the default Normal. feedback moves the status to
 * Loading, checks connectivity and sends through FeedbackRepository on viewModelScope, then ends
 * in Success or Fail. Success blocks further submissions until resetSubmitStatus sets Normal
 * again.
 */
package com.galrifen.jbl.feature.feedback

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galrifen.jbl.core.data.repository.feedback.FeedbackRepository
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import org.koin.android.annotation.KoinViewModel

import timber.log.Timber

@KoinViewModel
class FeedbackViewModel(
    private val feedbackRepository: FeedbackRepository,
    val handle: SavedStateHandle
) : ViewModel() {
    /**
     * Single source of truth for submission progress, written only by resetSubmitStatus, feedback
     * and its coroutine.
     */
    private val _submitStatus: MutableStateFlow<SubmitStatus> =
        MutableStateFlow(SubmitStatus.Normal)

    val uiState: StateFlow<UiState> =
        _submitStatus.map { submitStatus ->
            UiState(
                submitStatus
            )
        }
            .stateIn(viewModelScope, whileSubscribed, UiState())

    enum class SubmitStatus {
        Normal,
        Loading,
        Success,
        Fail
    }

    data class UiState(
        val submitStatus: SubmitStatus = SubmitStatus.Normal,
    )

    /**
     * Needed after Success, since feedback ignores calls while the status is Success or Loading.
     */
    fun resetSubmitStatus() {
        _submitStatus.value = SubmitStatus.Normal
    }

    fun feedback(
        emotionType: Int,
        issueType: Int,
        feedbackContent: String,
    ) {
        logger.d("feedback emoji=%s,issue=%s,feedbackcontent=%s", emotionType.toString(), issueType.toString(),feedbackContent)
        // Only start a new submission when idle or after a failure
        val prevState : SubmitStatus = _submitStatus.getAndUpdate { current ->
            if (current == SubmitStatus.Normal || current == SubmitStatus.Fail) SubmitStatus.Loading
            else current
        }
        // getAndUpdate returns the value from before the atomic change, so of two quick calls from
        // Normal only the first sees Normal and launches; the second sees Loading and stops here.
        if (prevState == SubmitStatus.Loading || prevState == SubmitStatus.Success)
            return

        viewModelScope.launch {
            runCatching {
                // Takes only the first connectivity value; being offline ends the attempt as Fail
                // without calling the repository.
                val isOnline = feedbackRepository.isOnline().first()
                logger.d("isonline=$isOnline")
                if (!isOnline) {
                    _submitStatus.value = SubmitStatus.Fail
                    return@launch
                }
                feedbackRepository.feedback(emotionType, issueType, feedbackContent)

                // Success appears 2000 ms after the repository call returns.
                delay(DURATION_DELAY)
                _submitStatus.value = SubmitStatus.Success
            }.onFailure {
                _submitStatus.value = SubmitStatus.Fail
                logger.e("onFailure=$it")
            }
        }
    }

    private val logger
        get() = Timber.tag(TAG)

    companion object {
        private const val TAG = "FeedbackViewModel"
        private const val DURATION_DELAY = 2000L
        const val FEEDBACK_CONTENT_LEN_LIMIT = 1500
    }
}
