package com.galrifen.jbl.feature.account.navigation

import kotlinx.serialization.Serializable

/**
 * The activate account route.
 */
@Serializable
object ActivateAccount
