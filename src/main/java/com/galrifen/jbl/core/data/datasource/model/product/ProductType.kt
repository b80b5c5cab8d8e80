/*
 * Region enum whose integer code, not its constant name, is what goes into JSON, through
 * ProductTypeJsonAdapter.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.Serializable

/**
 * 语言区：0 国外，1 国内，2 专属版
 */
@Serializable(with = ProductTypeJsonAdapter::class)
enum class ProductType(val code: Int) {
    Global(0),
    Cn(1),
    Special(2)
}
