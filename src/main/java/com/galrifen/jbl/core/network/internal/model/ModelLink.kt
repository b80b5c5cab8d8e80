/*
 * Maps a serialized UpdateDate string and Models list into typed per-device entries.
 */
package com.galrifen.jbl.core.network.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ModelLink(
    @SerialName("UpdateDate") val updateDate: String,
    @SerialName("Models") val urls: List<Urls>
) {

    @Serializable
    data class Urls(
        @SerialName("deviceName") val name: String,
        val qsg: String,
        val faq: String,
        val pid: String? = null,
        @SerialName("qsgv2") val qsgV2: String? = null
    )
}
