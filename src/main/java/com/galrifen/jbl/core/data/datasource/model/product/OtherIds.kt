/*
 * Pairs a product's pid with its ProductType as one kotlinx-serializable value.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.Serializable

@Serializable
data class OtherIds(
	val pid: String,
	val productType: ProductType
)
