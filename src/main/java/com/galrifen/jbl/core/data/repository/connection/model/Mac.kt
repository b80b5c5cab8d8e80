/*
 * A serializable Response that carries a single address string and is visible only within its
 * module.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
internal data class Mac(
    val address: String
) : Response
