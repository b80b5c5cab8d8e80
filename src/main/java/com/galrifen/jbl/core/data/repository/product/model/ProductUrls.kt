/*
 * Serializable holder for two URL strings, qsg and faq; decoding requires both fields.
 */
package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.Serializable

@Serializable
data class ProductUrls(
    val qsg: String,
    val faq: String
)
