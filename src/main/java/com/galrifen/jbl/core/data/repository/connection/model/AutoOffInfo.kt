/*
 * Serializable Response pairing an enable flag, false by default, with nullable minutes.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class AutoOffInfo(
    val enable: Boolean = false,
    val minutes: Int? = null
): Response
