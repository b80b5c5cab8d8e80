package com.galrifen.jbl.feature.account.navigation

import kotlinx.serialization.Serializable

/**
 * The login route.
 */
@Serializable
object Login
