/*
 * Serializable record holding one banner's image, its analytics ID and the URL it jumps to.
 */
package com.galrifen.jbl.feature.product.model

import kotlinx.serialization.Serializable

@Serializable
data class Banner(val image: String, val imageAnalyticsId: String, val jumpUrl: String)
