/*
 * Serializable noise suppression state, defaulting to disabled at level zero when fields are
 * absent.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class NoiseSuppressionInfo(
    val enable: Boolean = false,
    val level: Int = 0
) : Response
