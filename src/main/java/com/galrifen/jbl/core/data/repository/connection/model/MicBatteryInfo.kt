/*
 * A serializable Response that carries a percent value, which has no default, so decoding fails
 * without it.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
internal data class MicBatteryInfo(
    val percent: Int
) : Response
