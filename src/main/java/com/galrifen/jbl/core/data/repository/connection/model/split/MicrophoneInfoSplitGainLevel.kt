/*
 * Serializable Response that carries a single integer gain level.
 */
package com.galrifen.jbl.core.data.repository.connection.model.split

import com.galrifen.jbl.core.data.repository.connection.model.Response
import kotlinx.serialization.Serializable

/**
 * When gainLevel is missing from decoded input, it defaults to 0; no range is enforced.
 */
@Serializable
data class MicrophoneInfoSplitGainLevel(
    val gainLevel: Int = 0
) : Response
