/*
 * Serializable product record with required name, qsg and faq strings, plus pid and qsgV2, which
 * may be null.
 */
package com.galrifen.jbl.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ProductUrls(
    val name: String,
    val qsg: String,
    val faq: String,
    val pid: String?,
    val qsgV2: String?,
)
