package com.ralteto.quantum.ui.navigation

import androidx.navigation.NavHostController
import com.galrifen.jbl.feature.account.navigation.navigateToSignIn

/**
 * A no-argument callback that casts its receiver to NavHostController and opens sign-in; any other
 * receiver type throws ClassCastException.
 */
private class SignInNavReference(private val receiver: Any) : () -> Unit {
    override fun invoke() = (receiver as NavHostController).navigateToSignIn()
}
