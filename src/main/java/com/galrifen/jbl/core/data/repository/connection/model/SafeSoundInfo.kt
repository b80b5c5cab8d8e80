/*
 * Serializable Response that carries one on flag, which decodes as false when the field is absent.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class SafeSoundInfo(val on: Boolean = false) : Response
