/*
 * Message carrying only a SpatialSoundInfo.State, not a whole SpatialSoundInfo object.
 */
package com.galrifen.jbl.core.data.repository.connection.message

import com.galrifen.jbl.core.data.repository.connection.model.SpatialSoundInfo

data class SpatialSoundInfoSetMessage(
    val state: SpatialSoundInfo.State,
) : Message
