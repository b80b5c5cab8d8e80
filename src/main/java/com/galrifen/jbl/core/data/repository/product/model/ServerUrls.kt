/*
 * Serializable group of three required UrlConfig entries: voicePrompt, whatsNew and ota.
 */
package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.Serializable

@Serializable
data class ServerUrls(
    val voicePrompt: UrlConfig,
    val whatsNew: UrlConfig,
    val ota: UrlConfig,
)
