/*
 * Serializable Response that wraps a single version string.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable data class CaseVersion(
    val version: String
): Response
