/*
 * Serializable response wrapping one firmware version string, with the same shape as
 * FirmwareVersion.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class FullFirmwareVersion(
    val version: String
) : Response
