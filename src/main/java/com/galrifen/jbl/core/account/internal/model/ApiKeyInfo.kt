/*
 * Serializable holder for an optional user account; decoding input that lacks the field yields
 * null.
 */
package com.galrifen.jbl.core.account.internal.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiKeyInfo(val ua: UserAccount? = null)
