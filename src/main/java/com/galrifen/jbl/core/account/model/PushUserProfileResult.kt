/*
 * Serializable result holding an optional eTag string.
 */
package com.galrifen.jbl.core.account.model

import kotlinx.serialization.Serializable

/**
 * With default Json settings, eTag must appear even when null.
 */
@Serializable
data class PushUserProfileResult(
    val eTag: String?
)
