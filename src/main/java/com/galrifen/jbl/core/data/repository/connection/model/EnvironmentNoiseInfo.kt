/*
 * Serializable Response with left and right levels; missing fields decode as 0.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class EnvironmentNoiseInfo(
    val leftLevel: Int = 0,
    val rightLevel: Int = 0,
) : Response
