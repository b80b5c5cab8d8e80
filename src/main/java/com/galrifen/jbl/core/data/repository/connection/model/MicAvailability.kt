/*
 * A public serializable Response; decoding input that lacks enable yields true by default.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class MicAvailability(
    val enable: Boolean = true
) : Response
