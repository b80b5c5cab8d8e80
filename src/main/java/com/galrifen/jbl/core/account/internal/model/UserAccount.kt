/*
 * Serializable account wrapper; its Info field defaults to null when absent from the input.
 */
package com.galrifen.jbl.core.account.internal.model

import kotlinx.serialization.Serializable

@Serializable
internal data class UserAccount(val info: Info? = null)
