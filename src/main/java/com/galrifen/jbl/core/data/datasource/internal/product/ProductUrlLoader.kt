/*
 * Contract for loading the list of per-product URL sets in a suspending call.
 */
package com.galrifen.jbl.core.data.datasource.internal.product

import com.galrifen.jbl.core.data.datasource.model.product.ProductUrls

interface ProductUrlLoader {
    suspend fun loadUrls(): List<ProductUrls>
}
