/*
 * Serializable Response that wraps one integer field, mid.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class ColorId(
    val mid: Int
): Response
