/*
 * Bundles three UrlConfig entries into one serializable object; none has a default, so decoding
 * needs all three keys.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.Serializable

@Serializable
data class ServerUrls(
    val voicePrompt: UrlConfig,
    val whatsNew: UrlConfig,
    val ota: UrlConfig
)
