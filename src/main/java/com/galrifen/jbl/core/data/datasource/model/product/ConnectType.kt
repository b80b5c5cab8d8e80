/*
 * Serializable connection kinds; kotlinx.serialization encodes each constant by its name unless
 * told otherwise.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.Serializable

@Serializable
enum class ConnectType {
    BT, BLE
}
