/*
 * Serializable Response message that carries a single product id string in its pid field.
 */
package com.galrifen.jbl.core.data.repository.connection.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ProductId(val pid: String) : Response
