/*
 * Serializable request body holding a first name, a last name and a subscribe flag.
 */
package com.galrifen.jbl.core.account.internal.model.reqeust

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The names serialize as first_name and last_name, while subscribe keeps its property name as its
 * key.
 */
@Serializable
internal data class UpdateAccountInfoRequest(
    @SerialName("first_name") val firstName: String,
    @SerialName("last_name") val lastName: String,
    val subscribe: Boolean
)
