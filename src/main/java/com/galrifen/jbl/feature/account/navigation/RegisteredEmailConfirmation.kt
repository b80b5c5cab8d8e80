/*
 * Serializable singleton with no fields, usable as a navigation route.
 */
package com.galrifen.jbl.feature.account.navigation

import kotlinx.serialization.Serializable

@Serializable
data object RegisteredEmailConfirmation
