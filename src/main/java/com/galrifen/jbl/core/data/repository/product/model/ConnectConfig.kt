/*
 * Serializable pairing of a platform with its connection type; decoding requires both fields.
 */
package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.Serializable

@Serializable
data class ConnectConfig(val platform: ProductPlatform, val connectType: ConnectType)
