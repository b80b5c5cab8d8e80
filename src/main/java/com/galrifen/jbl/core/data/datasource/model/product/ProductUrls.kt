/*
 * Serializable record of four required strings, so decoding fails if any field is absent.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.Serializable

@Serializable
data class ProductUrls(
    val name: String,
    val pid: String,
    val qsg: String,
    val faq: String
)
