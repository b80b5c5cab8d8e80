package com.galrifen.jbl.feature.cardordering.model

/**
 * One dashboard card in the ordering list, named as in the product's card list.
 */
data class OrderItem(
    val name: String,
)
