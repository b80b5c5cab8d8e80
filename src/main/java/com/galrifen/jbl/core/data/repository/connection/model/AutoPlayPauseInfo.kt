/*
 * Serializable response that carries a single flag saying whether auto play/pause is enabled.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class AutoPlayPauseInfo(
    val enable: Boolean
) : Response
