/*
 * Contract for fetching one network Urls model in a suspending call.
 */
package com.galrifen.jbl.core.data.datasource.internal.product

import com.galrifen.jbl.core.network.model.Urls

interface ProductUrlRemoteLoader {
    suspend fun loadUrls(): Urls
}
