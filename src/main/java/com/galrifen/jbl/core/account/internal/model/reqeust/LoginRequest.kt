/*
 * Login request body; the email property is serialized as email_address, while password keeps its
 * own name.
 */
package com.galrifen.jbl.core.account.internal.model.reqeust

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    @SerialName("email_address") val email: String,
    val password: String
)
