/*
 * Serializable response wrapping one serial number string; it has no default, so it is required.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class SerialNumber(val serialNumber: String) : Response
