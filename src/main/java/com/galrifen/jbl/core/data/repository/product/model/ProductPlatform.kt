package com.galrifen.jbl.core.data.repository.product.model

import kotlinx.serialization.Serializable

/**
 * Encoded by constant name, so renaming Bes or Lorvevel breaks existing JSON.
 */
@Serializable
enum class ProductPlatform {
    Bes,
    Lorvevel
}
