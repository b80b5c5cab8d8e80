/*
 * Serializable wrapper around a Product list, where a missing products field decodes as empty.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import com.galrifen.jbl.core.data.datasource.model.Product
import kotlinx.serialization.Serializable

@Serializable
data class QuantumProducts(
    val products: List<Product> = emptyList()
)
