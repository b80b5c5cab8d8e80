/*
 * Syncable contract that also looks up ProductUrls by pid, with a nullable result.
 */
package com.galrifen.jbl.core.data.repository.product

import com.galrifen.jbl.core.data.Syncable
import com.galrifen.jbl.core.data.datasource.model.product.ProductUrls

interface ProductUrlsRepository: Syncable {
    suspend fun find(pid: String): ProductUrls?
}
