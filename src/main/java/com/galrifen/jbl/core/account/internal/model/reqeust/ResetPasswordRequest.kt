/*
 * Serializable request body holding one email address, written under the serialized key
 * email_address.
 */
package com.galrifen.jbl.core.account.internal.model.reqeust

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ResetPasswordRequest(@SerialName("email_address") val email: String)
