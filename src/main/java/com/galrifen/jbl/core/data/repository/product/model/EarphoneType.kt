/*
 * Earphone form factor, carried in JSON as its integer code through EarphoneTypeJsonAdapter.
 */
package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.Serializable

@Serializable(with = EarphoneTypeJsonAdapter::class)
enum class EarphoneType(val code: Int) {
    Headband(0),
    Tws(1),
    Wireless(2);
}
