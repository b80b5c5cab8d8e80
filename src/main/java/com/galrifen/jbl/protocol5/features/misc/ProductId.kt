/*
 * Holds the product id as a signed 16-bit Short.
 */
package com.galrifen.jbl.protocol5.features.misc

data class ProductId(
    val productId: Short
)
