/*
 * Serializable model whose banners and message default to null when absent.
 */
package com.galrifen.jbl.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class BannersInfo(
    val banners: List<Banner>? = null,
    val message: String? = null,
)
