/*
 * Serializable response model carrying a firmware version as a single string.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class FirmwareVersion(
    val version: String
) : Response
