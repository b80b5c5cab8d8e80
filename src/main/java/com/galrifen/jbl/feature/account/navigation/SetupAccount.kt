/*
 * A serializable route that carries the email, password and subscribe flag into account setup.
 */
package com.galrifen.jbl.feature.account.navigation

import kotlinx.serialization.Serializable

@Serializable
data class SetupAccount(
    val email: String,
    val password: String,
    val subscribe: Boolean,
)
