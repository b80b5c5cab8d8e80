/*
 * Clears the password field's error flag and hint only while that field has focus, then runs the
 * exception callback regardless.
 */
package com.galrifen.jbl.feature.account.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal inline fun resetPasswordState(
    passwordFocusedState: State<Boolean>,
    passwordVerifiedError: MutableState<Boolean>,
    passwordErrorHint: MutableState<String>,
    crossinline onResetException: () -> Unit,
) {
    // An unfocused field keeps its error.
    if (passwordFocusedState.value) {
        passwordVerifiedError.value = false
        passwordErrorHint.value = ""
    }
    onResetException()
}
