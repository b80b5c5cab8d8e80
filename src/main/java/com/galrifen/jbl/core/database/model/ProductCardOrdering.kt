/*
 * Stores an ordered list of card strings for one pid.
 */
package com.galrifen.jbl.core.database.model

data class ProductCardOrdering(
    val pid: String,
    val cards: List<String>
)
