package com.galrifen.jbl.feature.account.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// Once the email field is focused, clears the error marks and reports the reset.
internal fun resetPasswordErrorCheck(
    onResetException: () -> Unit,
    onResetError: () -> Unit,
    isEmailFocused: State<Boolean>,
    emailVerifiedError: MutableState<Boolean>,
    clickContinueButtonEmailMark: MutableState<Boolean>
) {
    // When unfocused, nothing is cleared and neither callback runs.
    if (isEmailFocused.value) {
        emailVerifiedError.value = false
        clickContinueButtonEmailMark.value = false
        onResetException()
        onResetError()
    }
}
