/*
 * Connection types, which kotlinx.serialization encodes by their constant names BT or BLE.
 */
package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.Serializable

@Serializable
enum class ConnectType {
    BT, BLE
}
