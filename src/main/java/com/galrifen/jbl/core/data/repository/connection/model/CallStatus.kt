/*
 * Serializable response that holds one Boolean flag, calling.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class CallStatus(
    val calling: Boolean
) : Response
