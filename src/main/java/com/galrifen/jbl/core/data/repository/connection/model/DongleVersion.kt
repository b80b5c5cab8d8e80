/*
 * Serializable Response model wrapping one version string, required when decoding.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class DongleVersion(
    val version: String,
) : Response
