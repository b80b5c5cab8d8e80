/*
 * Serializable route key with no arguments, used by the AccountInfo navigation functions.
 */
package com.galrifen.jbl.feature.account.navigation

import kotlinx.serialization.Serializable

@Serializable
data object AccountInfo
