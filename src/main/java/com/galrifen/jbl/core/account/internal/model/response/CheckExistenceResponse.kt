/*
 * Holds the JSON reply telling whether an account exists and whether it is activated.
 */
package com.galrifen.jbl.core.account.internal.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CheckExistenceResponse(
    @SerialName("account_exists") val accountExists: Boolean,
    @SerialName("account_activated") val accountActivated: Boolean,
)
