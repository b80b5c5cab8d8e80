/*
 * Holds two serializable strings, one labelled global and one labelled cn.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.Serializable

@Serializable
data class UrlConfig(
    val global: String,
    val cn: String,
)
