/*
 * Holds three Boolean support flags with no defaults, so decoding fails if any is absent.
 */
package com.galrifen.jbl.core.account.internal.model

import kotlinx.serialization.Serializable

@Serializable
internal data class AccountSupport(
    val accountSupport: Boolean,
    val productRegistrationSupport: Boolean,
    val productRegistrationWarranty: Boolean,
)
