/*
 * Runs a login screen's sign-in flow. Five private boolean flags are combined into one UiState
 * stream that the screen observes. login checks that the account exists and is activated before it
 * calls the repository login and merges the local and remote profile. It then clears the
 * in-progress flag and records an analytics result. The reset and consume methods clear the error,
 * exception and inactive flags once the screen has handled them.
 */
package com.galrifen.jbl.feature.account.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.data.repository.userprofile.UserProfileRepository
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.account.analytics.ActionResult
import com.galrifen.jbl.feature.account.analytics.analyticsAccountLogin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class LoginViewModel(
    private val accountRepository: AccountRepository,
    private val analyticsRepository: AnalyticsRepository,
    private val userProfileRepository: UserProfileRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    companion object {
        /**
         * Public input-length limits; nothing in this class checks email or password against them.
         */
        const val MAX_COUNT_EMAIL = 255
        const val MAX_COUNT_PASSWORD = 255

        private const val TAG = "LoginViewModel"
    }

    private val logger: Timber.Tree
        get() = Timber.tag(TAG)

    /**
     * Set before the coroutine starts and cleared at its end, so it doubles as the guard against
     * overlapping logins.
     */
    private val _isLogin = MutableStateFlow(false)
    private val _loginError = MutableStateFlow(false)
    private val _loginException = MutableStateFlow(false)
    private val _logged = MutableStateFlow(false)
    private val _inactive = MutableStateFlow(false)

    /**
     * Any flag change emits a new UiState; until the first combination, collectors see UiState()
     * with every flag false.
     */
    val uiState: StateFlow<UiState> = combine(
        _isLogin,
        _loginError,
        _logged,
        _inactive,
        _loginException,
    ) { isLogin, loginError, logged, inactive, loginException ->
        UiState(isLogin, loginError, logged, inactive, loginException)
    }
        .stateIn(viewModelScope, whileSubscribed, UiState())

    data class UiState(
        val isLogin: Boolean = false,
        val loginError: Boolean = false,
        val logged: Boolean = false,
        val inactive: Boolean = false,
        val loginException: Boolean = false,
    )

    fun resetError() {
        _loginError.update { false }
    }

    fun resetException() {
        _loginException.update { false }
    }

    fun login(email: String, password: String) {
        // A second call while an attempt is running returns at once, so no second coroutine is
        // launched.
        if (_isLogin.value) {
            return
        }

        _isLogin.update { true }
        logger.d("login: email=%s", email)
        var loginSuccess = false

        // Leftover error and exception flags are cleared for the new attempt; _inactive is not,
        // and stays set until onInactiveConsumed.
        resetError()
        resetException()

        viewModelScope.launch {
            runCatching {
                val existence = accountRepository.checkExistence(email)
                logger.d("login: existence=%s", existence)

                if (!existence.exists) {
                    _loginError.update { true }
                } else if (!existence.activated) {
                    _inactive.update { true }
                    _loginError.update { true }
                } else {
                    val result = accountRepository.login(email, password)
                    logger.d("login: result=%s", result)

                    // If this merge throws after a successful repository login, logged stays
                    // false, loginException becomes true and analytics records Failed.
                    userProfileRepository.mergeLocalRemoteAndPush()

                    _logged.update { true }
                    loginSuccess = true
                }
            }.onFailure { error ->
                logger.e(error, "Failed to login")
                _loginException.update { true }
            }

            // Reached on both success and caught failure, because runCatching keeps errors from
            // leaving the coroutine early.
            _isLogin.update { false }

            if (loginSuccess) {
                userProfileRepository.loginSuccess()
            }
            analyticsRepository.analyticsAccountLogin(
                result = if (loginSuccess) ActionResult.Success else ActionResult.Failed,
            )
        }
    }

    fun analyticsCancelLogin() {
        analyticsRepository.analyticsAccountLogin(
            result = ActionResult.Cancelled,
        )
    }

    fun onInactiveConsumed() {
        _inactive.update { false }
    }
}
