/*
 * Earphone kinds, each written to JSON as its integer code.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.Serializable

@Serializable(with = EarphoneTypeJsonAdapter::class)
enum class EarphoneType(val code: Int) {
    Headband(0), Tws(1), Wireless(2),
}
