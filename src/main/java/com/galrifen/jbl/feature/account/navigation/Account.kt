/*
 * Serializable route key for the Account destination, with no arguments.
 */
package com.galrifen.jbl.feature.account.navigation

import kotlinx.serialization.Serializable

@Serializable
data object Account
