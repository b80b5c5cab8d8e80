/*
 * Serializable response flagging spatial sound support; a missing field decodes as available.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class SpatialSoundAvailability(
    val available: Boolean = true
) : Response
