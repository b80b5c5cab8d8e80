package com.galrifen.jbl.core.account.internal.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Expiry values are seconds from now.
 */
@Serializable
data class LoginResponse(
    @SerialName("customer_id") val customerId: String,
    @SerialName("access_token") val accessToken: String,
    @SerialName("expires_in") val expiresIn: Long,
    @SerialName("refresh_token") val refreshToken: String,
    @SerialName("refresh_token_expires_in") val refreshTokenExpiresIn: Long,
)
