/*
 * Request body for registering an account: a nested customer object holding the profile fields,
 * with the password beside it at the top level, both serialized by kotlinx.serialization.
 */
package com.galrifen.jbl.core.account.internal.model.reqeust

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RegisterRequest(
    val customer: Customer,
    val password: String
) {
    /**
     * Profile fields map to snake_case JSON keys, and countryCode defaults to null, so callers may
     * omit it.
     */
    @Serializable
    data class Customer(
        @SerialName("email_address")
        val email: String,
        @SerialName("last_name")
        val lastName: String,
        @SerialName("first_name")
        val firstName: String,
        val subscribe: Boolean,
        @SerialName("country_code")
        val countryCode: String?=null,
    )

}
