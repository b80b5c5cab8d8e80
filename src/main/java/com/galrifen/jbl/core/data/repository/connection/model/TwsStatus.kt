/*
 * A serializable Response that carries a single on/off flag for TWS.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class TwsStatus(
    val on: Boolean
) : Response
