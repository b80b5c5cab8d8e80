/*
 * Groups an immutable banner list with the shared integer rotation interval.
 */
package com.galrifen.jbl.feature.product.model

import kotlinx.collections.immutable.ImmutableList

data class BannerInfo(
    val banners: ImmutableList<Banner>,
    val bannerInterval: Int
)
