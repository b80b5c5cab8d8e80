/*
 * Exposes banners and a banner interval as flows, and is Syncable.
 */
package com.galrifen.jbl.core.data.repository.banner

import com.galrifen.jbl.core.data.Syncable
import kotlinx.coroutines.flow.Flow

interface BannersRepository : Syncable {
    val bannerInterval: Flow<Int>

    val banners: Flow<List<Banner>>
}
