/*
 * Serializable wrapper that reads the "JBLHeadphones" key into headphone as a JBLHeadphones
 * object.
 */
package com.galrifen.jbl.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OtaUpdateInfo(
    @SerialName("JBLHeadphones")
    val headphone: JBLHeadphones
)
