/*
 * Banner settings: a required API key plus a nullable interval value.
 */
package com.galrifen.jbl.core.network.internal.model

data class BannerConfig(
    val apiKey: String,
    val bannerInterval: Int?,
)
