package com.galrifen.jbl.core.data.datasource.model.product

import kotlinx.serialization.Serializable

/**
 * Encoded by constant name, so renaming Bes or Lorvevel breaks existing JSON.
 */
@Serializable
enum class ProductPlatform {
    Bes,
    Lorvevel
}
