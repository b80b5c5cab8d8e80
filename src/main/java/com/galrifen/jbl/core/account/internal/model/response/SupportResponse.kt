/*
 * Describes which account features a service supports, read from JSON through
 * kotlinx.serialization with hyphenated keys.
 */
package com.galrifen.jbl.core.account.internal.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SupportResponse(
    @SerialName("user-management") val userManagement: UserManagement,
    @SerialName("product-registration") val productRegistration: ProductRegistration?
) {

    @Serializable
    data class UserManagement(
        val supported: Boolean
    )

    /**
     * Both flags default to false, so keys missing here still decode as unsupported.
     */
    @Serializable
    data class ProductRegistration(
        val supported: Boolean = false,
        val warranty: Boolean = false,
    )
}
