/*
 * Product types, each serialized as its integer code through ProductTypeJsonAdapter rather than by
 * name.
 */
package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.Serializable

@Serializable(with = ProductTypeJsonAdapter::class)
enum class ProductType(val code: Int) {
    Global(0),
    Cn(1),
    Special(2)
}
