/*
 * Serializable Response that carries one integer progress value for an OTA update.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class OtaProgress(val progress: Int) : Response
