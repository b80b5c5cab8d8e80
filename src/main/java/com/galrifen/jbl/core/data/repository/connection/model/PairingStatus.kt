/*
 * Serializable Response whose only field is the boolean paired flag.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
data class PairingStatus(val paired: Boolean) : Response
