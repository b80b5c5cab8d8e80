/*
 * Serializable record describing one banner: image path, analytics id, jump URL.
 */
package com.galrifen.jbl.feature.product.model

import kotlinx.serialization.Serializable

@Serializable
data class BannerData(val image: String, val imageAnalyticsId: Int, val jumpUrl: String)
