/*
 * Serializable pairing of a product platform with the connection type it uses.
 */
package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.Serializable

@Serializable
data class ConnectConfig(
    val platform: ProductPlatform,
    val connectType: ConnectType,
)
