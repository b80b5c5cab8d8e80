/*
 * Puts the given invalid-email text into the email error hint when the login UI state reports a
 * login error.
 */
package com.galrifen.jbl.feature.account.screen

import androidx.compose.runtime.MutableState
import com.galrifen.jbl.feature.account.viewmodel.LoginViewModel

internal inline fun showEmailInvalidHint(
    state: LoginViewModel.UiState,
    emailInvalidHint: String,
    emailErrorHint: MutableState<String>,
) {
    // Otherwise the current hint is left unchanged.
    if (state.loginError) {
        emailErrorHint.value = emailInvalidHint
    }
}
