/*
 * Holds a list of gesture entries as a Response that kotlinx.serialization can encode and decode.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class GestureInfos(
    val gestures: List<GestureInfo>
) : Response
