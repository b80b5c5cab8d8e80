/*
 * Backs a registration screen: it checks the entered email and password, asks the account
 * repository whether the email is already taken, and exposes the result as one combined state.
 * checkExistence writes four private flows, and uiState merges them into UiState for the screen.
 * The screen clears each outcome once handled, through resetError, resetException and
 * onRegisteredConsumed. Cancelling registration is reported to analytics on its own.
 */
package com.galrifen.jbl.feature.account.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.api.isEmail
import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.account.analytics.ActionResult
import com.galrifen.jbl.feature.account.analytics.analyticsAccountRegister
import com.galrifen.jbl.feature.account.util.isValidPassword
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class RegisterViewModel(
    private val accountRepository: AccountRepository,
    private val analyticsRepository: AnalyticsRepository,
    private val handle: SavedStateHandle
) : ViewModel() {

    data class AccountInfo(val email: String, val password: String)

    /**
     * Acts as a lock so that only one existence check runs at a time; checkExistence claims it and
     * releases it when the request ends.
     */
    private val _checking: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val _error: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val _accountInfo: MutableStateFlow<AccountInfo?> = MutableStateFlow(null)
    private val _exception: MutableStateFlow<Boolean> = MutableStateFlow(false)

    data class UiState(
        val checking: Boolean = false,
        val error: Boolean = false,
        val accountInfo: AccountInfo? = null,
        val exception: Boolean = false
    )

    /**
     * Builds a new UiState whenever any of the four flows changes; until the first one is built,
     * collectors see the all-default UiState().
     */
    val uiState: StateFlow<UiState> = combine(
        flow = _checking,
        flow2 = _error,
        flow3 = _accountInfo,
        flow4 = _exception
    ) { checking, error, accountInfo, exception ->
        UiState(
            checking = checking,
            error = error,
            accountInfo = accountInfo,
            exception = exception
        )
    }.stateIn(
        scope = viewModelScope,
        started = whileSubscribed,
        initialValue = UiState()
    )

    fun resetError() {
        _error.value = false
    }

    fun resetException() {
        _exception.value = false
        getLogger().d("resetException")
    }

    fun checkExistence(email: String, password: String) {
        // compareAndSet moves false to true in one step, so a second call while a check is running
        // does nothing. Invalid input is also ignored silently, with no error flag set.
        if (email.isEmail() && password.isValidPassword() && _checking.compareAndSet(false, true)) {
            getLogger().d("checkExistence: email=%s", email)
            // Clears flags from an earlier attempt so a stale message is not shown next to the new
            // result.
            resetError()
            resetException()

            viewModelScope.launch {
                runCatching {
                    val result = accountRepository.checkExistence(email)
                    getLogger().d("checkExistence: result=$result")

                    // A taken email only raises the error flag; a free one publishes the
                    // credentials, which the screen treats as the signal to go on.
                    if (result.exists) {
                        _error.value = true
                    } else {
                        _accountInfo.value = AccountInfo(email, password)
                    }
                }.onFailure {
                    _exception.value = true
                    getLogger().e(it, "checkExistence: failed")
                }

                // Runs after both success and failure, so a failed request still lets the user try
                // again.
                _checking.value = false
            }
        }
    }

    fun analyticsCancelRegister() {
        analyticsRepository.analyticsAccountRegister(
            ActionResult.Cancelled
        )
    }

    fun onRegisteredConsumed() {
        // Clearing the credentials keeps the go-on signal from being handled twice.
        _accountInfo.value = null
    }

    private fun getLogger() = Timber.tag("RegisterViewModel")

    companion object {
        const val MIN_COUNT_PASSWORD = 8
        const val MAX_COUNT_PASSWORD = 255
        const val MAX_COUNT_EMAIL = 255
    }
}
