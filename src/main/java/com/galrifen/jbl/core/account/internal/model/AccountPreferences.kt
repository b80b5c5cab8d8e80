/*
 * Bundles account support flags, account info and tokens into one serializable record; each field
 * defaults to null, so an empty record still decodes.
 */
package com.galrifen.jbl.core.account.internal.model

import com.galrifen.jbl.core.model.data.AccountInfo
import kotlinx.serialization.Serializable

@Serializable
internal data class AccountPreferences(
    val accountSupport: AccountSupport? = null,
    val accountInfo: AccountInfo? = null,
    val tokens: Tokens? = null,
)
