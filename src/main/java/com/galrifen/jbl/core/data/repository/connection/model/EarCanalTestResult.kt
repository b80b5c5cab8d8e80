/*
 * Serializable Response with one required boolean result; decoding fails if absent.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class EarCanalTestResult(
    val result: Boolean
) : Response
