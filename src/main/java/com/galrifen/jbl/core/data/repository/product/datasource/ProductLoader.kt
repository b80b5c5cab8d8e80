/*
 * Declares a single suspending source that returns the full list of available products.
 */
package com.galrifen.jbl.core.data.repository.product.datasource

import com.galrifen.jbl.core.data.repository.product.model.Product

interface ProductLoader {

    /**
     * Load all available products.
     */
    suspend fun loadProducts(): List<Product>
}
