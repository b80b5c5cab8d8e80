package com.galrifen.jbl.core.data.repository.banner

import kotlinx.serialization.Serializable

/**
 * A banner as the app stores it: assetUrl is the image's local path once downloaded, targetUrl the
 * page it opens.
 */
@Serializable
data class Banner(
    val id: String,
    val assetUrl: String,
    val targetUrl: String,
)
