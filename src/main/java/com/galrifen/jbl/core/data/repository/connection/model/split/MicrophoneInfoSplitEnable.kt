/*
 * Serializable Response that carries a single enable flag.
 */
package com.galrifen.jbl.core.data.repository.connection.model.split

import com.galrifen.jbl.core.data.repository.connection.model.Response
import kotlinx.serialization.Serializable

/**
 * When the enable field is missing from decoded input, it defaults to true.
 */
@Serializable
data class MicrophoneInfoSplitEnable(
    val enable: Boolean = true
) : Response
