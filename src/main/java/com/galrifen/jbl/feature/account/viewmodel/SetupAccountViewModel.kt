/*
 * Runs the final account-setup step: the email, password and subscribe choice come from the
 * SetupAccount route in the SavedStateHandle, and the trimmed names come from the screen, and all
 * of them go to the account repository to register. Three private flags are combined into one
 * UiState stream for the screen. After showing an error or acting on a completed registration, the
 * screen is expected to clear that flag through resetException or onRegisteredConsumed. Each
 * outcome, whether success, failure or cancellation, is reported to analytics.
 */
package com.galrifen.jbl.feature.account.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.data.repository.analytics.AnalyticsRepository
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import com.galrifen.jbl.feature.account.analytics.ActionResult
import com.galrifen.jbl.feature.account.analytics.analyticsAccountRegister
import com.galrifen.jbl.feature.account.navigation.SetupAccount
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class SetupAccountViewModel(
    private val accountRepository: AccountRepository,
    private val analyticsRepository: AnalyticsRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    companion object {
        const val MAX_COUNT_NAME = 40
    }

    private val _loading = MutableStateFlow(false)
    private val _exception = MutableStateFlow(false)
    private val _registered = MutableStateFlow(false)
    /**
     * The route arguments are decoded once, when the view model is built.
     */
    private val setupAccount = handle.toRoute<SetupAccount>()

    /**
     * Collectors first see UiState() with every flag false, until combine emits.
     */
    val uiState: StateFlow<UiState> = combine(_loading, _exception, _registered) { loading, exception, registered ->
        UiState(loading, exception, registered)
    }.stateIn(viewModelScope, whileSubscribed, UiState())

    init {
        logger.d("init: setupAccount=$setupAccount")
    }

    private val logger: Timber.Tree
        get() = Timber.tag("SetupAccountViewModel")

    fun resetException() {
        _exception.value = false
    }

    fun register(
        firstName: String,
        lastName: String,
    ) {
        // A second call while a request is still running returns at once, so only one registration
        // runs at a time.
        if (_loading.value) return

        _loading.value = true

        logger.d("register: firstName=$firstName, lastName=$lastName, subscribe=${setupAccount.subscribe}")
        val actualFirstName = firstName.trim()
        val actualLastName = lastName.trim()
        _exception.value = false
        viewModelScope.launch {
            // This stays Failed unless the repository call returns, so a thrown exception is
            // reported to analytics as Failed.
            var result: ActionResult = ActionResult.Failed
            runCatching {
                val email = accountRepository.register(
                    email = setupAccount.email,
                    firstName = actualFirstName,
                    lastName = actualLastName,
                    password = setupAccount.password,
                    subscribe = setupAccount.subscribe,
                )
                _registered.value = true
                logger.d("register: email=$email")
                result = ActionResult.Success
            }.onFailure { e ->
                _exception.value = true
                logger.e(e, "register: failed")
            }
            // Loading is cleared on both paths before analytics is sent.
            _loading.value = false
            analyticsRepository.analyticsAccountRegister(result)
        }
    }

    fun onRegisterCancelled() {
        analyticsRepository.analyticsAccountRegister(ActionResult.Cancelled)
    }

    /**
     * Clears the registered flag so the same registration is not acted on again.
     */
    fun onRegisteredConsumed() {
        _registered.value = false
    }

    data class UiState(
        val loading: Boolean = false,
        val exception: Boolean = false,
        val registered: Boolean = false,
    )
}
