/*
 * Declares a suspending lookup that maps a filename to a customized gesture, or null.
 */
package com.galrifen.jbl.core.data.datasource.internal.device

import com.galrifen.jbl.core.data.datasource.model.product.CustomizedGesture

internal interface CustomizedGestureDataSource {

    suspend fun loadCustomizedGesture(filename: String): CustomizedGesture?

}
