/*
 * Serializable pair of required strings; with no defaults, decoding fails when either field is
 * absent.
 */
package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.Serializable

@Serializable
data class UrlConfig(val global: String, val cn: String)
