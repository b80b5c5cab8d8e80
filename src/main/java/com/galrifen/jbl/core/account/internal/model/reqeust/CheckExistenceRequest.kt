/*
 * Request body carrying a single email address, serialized under the key email_address.
 */
package com.galrifen.jbl.core.account.internal.model.reqeust

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CheckExistenceRequest(@SerialName("email_address") val emailAddress: String)
