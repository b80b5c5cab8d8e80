/*
 * Contract for loading the whole product list in a suspending call.
 */
package com.galrifen.jbl.core.data.datasource.internal.product

import com.galrifen.jbl.core.data.datasource.model.Product

interface ProductLoader {
    suspend fun loadProducts(): List<Product>
}
