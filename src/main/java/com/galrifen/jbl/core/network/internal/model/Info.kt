/*
 * Serializable info record whose two fields both default to null when missing, with
 * "carousel_interval" read into bannerInterval.
 */
package com.galrifen.jbl.core.network.internal.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
internal data class Info(
    val x: String? = null,
    @SerialName("carousel_interval") val bannerInterval: Int? = null
)
