/*
 * Suspending lookup of a CustomizedGesture by file name, which may yield null.
 */
package com.galrifen.jbl.core.data.repository.connection.datasource

import com.galrifen.jbl.core.data.repository.product.model.CustomizedGesture

interface CustomizedGestureDataSource {
    suspend fun loadCustomizedGesture(filename: String): CustomizedGesture?
}
