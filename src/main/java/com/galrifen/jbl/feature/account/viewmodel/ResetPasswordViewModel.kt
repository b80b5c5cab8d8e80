/*
 * Drives a password-reset screen: resetPassword checks that the account for an email exists and is
 * activated before asking the repository to reset it. Four private flows hold the request state
 * and are combined into one UiState, which becomes Done once an email is stored and otherwise
 * reports the in-flight and failure flags as Setting. The UI calls resetError and resetException
 * to clear a flag after showing it.
 */
package com.galrifen.jbl.feature.account.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class ResetPasswordViewModel(
    private val accountRepository: AccountRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {
    private val _resetting = MutableStateFlow(false)
    private val _resetError = MutableStateFlow(false)
    private val _resetException = MutableStateFlow(false)
    private val _resetPassword = MutableStateFlow<String?>(null)

    private inline val logger
        get() = Timber.tag(TAG)

    // Once a reset mail has been sent the screen switches to the Done state.
    val uiState: StateFlow<UiState> = combine(
        _resetting,
        _resetError,
        _resetPassword,
        _resetException,
    ) { resetting, resetError, email, resetException ->
        if (email != null) {
            UiState.Done(
                email = email
            )
        } else {
            UiState.Setting(
                resetting = resetting,
                resetError = resetError,
                resetException = resetException,
            )
        }
    }.stateIn(
        scope = viewModelScope,
        started = whileSubscribed,
        initialValue = UiState.Setting(),
    )

    fun resetException() {
        _resetException.value = false
    }

    fun resetError() {
        _resetError.value = false
    }

    fun resetPassword(
        email: String,
    ) {
        // A call made while a request is still running is dropped, so repeated taps send only one
        // request.
        if (_resetting.value) return
        _resetting.value = true
        logger.d("resetPassword: email=%s", email)
        // Flags from an earlier attempt are cleared so they are not shown against this one.
        _resetError.value = false;
        _resetException.value = false

        viewModelScope.launch {
            runCatching {
                val existence = accountRepository.checkExistence(email)
                // A missing or unactivated account sets resetError without calling the
                // repository's reset, for example exists true with activated false.
                if (!existence.exists || !existence.activated) {
                    _resetError.value = true
                } else {
                    accountRepository.resetPassword(email)
                    // Nothing sets this back to null, so once the screen is Done it stays Done.
                    _resetPassword.value = email
                    logger.d("resetPassword: success")
                }
                logger.d("resetPassword: check result=%s", existence)
            }.onFailure { e ->
                logger.e(e, "resetPassword: failed")
                // Failures from either repository call end up here, and the email is then not
                // stored.
                _resetException.value = true
            }
            // Runs after both outcomes, so a new attempt can go through.
            _resetting.value = false
        }
    }

    sealed interface UiState {
        data class Setting(
            val resetting: Boolean = false,
            val resetError: Boolean = false,
            val resetException: Boolean = false,
        ) : UiState

        data class Done(
            val email: String,
        ) : UiState
    }

    companion object {
        private const val TAG = "ResetPasswordViewModel"
    }
}
