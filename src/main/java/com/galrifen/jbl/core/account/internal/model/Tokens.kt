/*
 * Serializable pair of access and refresh tokens, each paired with its expiry instant; all four
 * fields are required when decoding.
 */
package com.galrifen.jbl.core.account.internal.model

import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
internal data class Tokens @OptIn(ExperimentalTime::class) constructor(
    val accessToken: String,
    @Contextual val accessTokenExpiresAt: Instant,
    val refreshToken: String,
    @Contextual val refreshTokenExpiresAt: Instant
)
