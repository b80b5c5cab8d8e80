/*
 * Serializable wrapper for a product list; a missing products field decodes as an empty list.
 */
package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.Serializable

@Serializable
data class QuantumProducts(val products: List<Product> = emptyList())
