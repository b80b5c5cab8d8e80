/*
 * A serializable Response with a non-null mac and nullable pid, mid and bleAddress.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfo(
    val mac: String,

    val pid: String?,

    val mid: Int?,

    val bleAddress: String?
) : Response
