/*
 * Logout request body carrying one refresh token, serialized under the key refresh_token.
 */
package com.galrifen.jbl.core.account.internal.model.reqeust

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LogoutRequest(@SerialName("refresh_token") val refreshToken: String)
