/*
 * Clears the email field's error flag and hint only while that field has focus, then always runs
 * the exception callback followed by the error callback.
 */
package com.galrifen.jbl.feature.account.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal inline fun resetEmailState(
    emailFocusedState: State<Boolean>,
    emailVerifiedError: MutableState<Boolean>,
    emailErrorHint: MutableState<String>,
    crossinline onResetException: () -> Unit,
    crossinline onResetError: () -> Unit,
) {
    // When the field is unfocused, its shown error stays in place.
    if (emailFocusedState.value) {
        emailVerifiedError.value = false
        emailErrorHint.value = ""
    }
    onResetException()
    onResetError()
}
