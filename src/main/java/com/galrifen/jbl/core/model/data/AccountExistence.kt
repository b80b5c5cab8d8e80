/*
 * A serializable pair of flags: whether an account exists and whether it is activated.
 */
package com.galrifen.jbl.core.model.data

import kotlinx.serialization.Serializable

@Serializable
data class AccountExistence(
    val exists: Boolean,
    val activated: Boolean,
)
