/*
 * Serializable payload whose required assetUrl and targetUrl read the snake_case keys asset_url
 * and target_url.
 */
package com.galrifen.jbl.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Data(
    @SerialName("asset_url")
    val assetUrl: String,
    @SerialName("target_url")
    val targetUrl: String,
    val text: List<TextInfo>? = null,
)
