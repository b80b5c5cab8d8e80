/*
 * Keeps an editable profile form (first name, last name, email subscription) and saves it through
 * the account repository. The form fields start from the first stored account value and then
 * change through the setter methods. uiState combines the account flow with four flags: updating,
 * update error, update exception and updated. update() sets the updating flag before anything
 * else, runs the save in viewModelScope, and clears the flag in finally.
 */
package com.galrifen.jbl.feature.account.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrifen.jbl.core.data.repository.account.AccountRepository
import com.galrifen.jbl.core.model.data.AccountInfo
import com.galrifen.jbl.core.ui.api.coroutines.whileSubscribed
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import timber.log.Timber

@KoinViewModel
class ProfileUpdateViewModel(
    private val accountRepository: AccountRepository,
    private val handle: SavedStateHandle,
) : ViewModel() {

    /**
     * Compose state read by the UI and written only by the change handlers and the init block.
     */
    var firstName by mutableStateOf("")
        private set

    var lastName by mutableStateOf("")
        private set

    /**
     * Stays true until the account loads; a null cAddtoEmailList becomes false.
     */
    var subscribe by mutableStateOf(true)
        private set

    private val logger
        get() = Timber.tag(TAG)

    private val _updating = MutableStateFlow(false)
    private val _updateError = MutableStateFlow(false)
    private val _updateException = MutableStateFlow(false)
    private val _updated = MutableStateFlow(false)

    /**
     * combine waits until every source has emitted once, so the state stays Loading until then;
     * Success may carry a null account.
     */
    val uiState: StateFlow<UiState> = combine(
        accountRepository.getAccountInfo(),
        _updating,
        _updateError,
        _updated,
        _updateException,
    ) { account, updating, updateError, updated, updateException ->
        UiState.Success(account, updating, updateError, updated, updateException)
    }.stateIn(viewModelScope, whileSubscribed, UiState.Loading)

    interface UiState {
        data object Loading : UiState
        data class Success(
            val accountInfo: AccountInfo?,
            val updating: Boolean,
            val updateError: Boolean,
            val updated: Boolean,
            val updateException: Boolean,
        ) : UiState
    }

    init {
        viewModelScope.launch {
            // Reads only one account value; if it is null, the names stay empty and subscribe
            // stays true.
            val account = accountRepository.getAccountInfo().first()
            account?.let {
                firstName = it.firstName
                lastName = it.lastName
                subscribe = it.cAddtoEmailList ?: false
            }
        }
    }

    fun onFirstNameChange(firstName: String) {
        this.firstName = firstName
    }

    fun onLastNameChange(lastName: String) {
        this.lastName = lastName
    }

    fun onSubscribeChange(subscribe: Boolean) {
        this.subscribe = subscribe
    }

    /**
     * Lets the UI clear an error flag after showing it.
     */
    fun resetUpdateException() {
        _updateException.update { false }
    }

    fun resetUpdateError() {
        _updateError.update { false }
    }

    fun update() {
        // Because updating is set before launching, a second call during a request returns at
        // once.
        if (_updating.value) return
        _updating.update { true }
        logger.d("update: firstName=%s, lastName=%s, subscribe=%s", firstName, lastName, subscribe)

        // The trimmed names are captured here, so edits made after the call don't change this
        // request.
        val newFirstName = firstName.trim()
        val newLastName = lastName.trim()

        // Clears earlier failure flags so a retry doesn't show a stale error.
        resetUpdateException()
        resetUpdateError()

        viewModelScope.launch {
            try {
                val account = accountRepository.getAccountInfo().first()
                // A null account counts as an update error, not an exception; return@launch still
                // runs the finally block.
                account ?: run {
                    logger.d("update: account is logged out")
                    _updateError.update { true }
                    return@launch
                }

                val result = accountRepository.updateAccountInfo(
                    account.customerId,
                    newFirstName,
                    newLastName,
                    subscribe,
                )
                logger.d("update: result=%s", result)

                // An empty customer id in the response marks the update as failed
                if (result.customerId.isEmpty()) {
                    _updateError.update { true }
                } else {
                    _updated.update { true }
                }
            } catch (throwable: Throwable) {
                Timber.tag(TAG).e(throwable, "Failed to update")
                _updateException.update { true }
            } finally {
                // Runs on every path, including the early return and exceptions, so update() is
                // accepted again.
                _updating.update { false }
            }
        }
    }

    companion object {
        private const val TAG = "ProfileUpdateViewModel"
        const val MAX_COUNT_NAME = 40
    }
}
