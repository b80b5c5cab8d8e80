/*
 * An argument-free serializable route key for the sign-in destination.
 */
package com.galrifen.jbl.feature.account.navigation

import kotlinx.serialization.Serializable

@Serializable
data object SignIn
