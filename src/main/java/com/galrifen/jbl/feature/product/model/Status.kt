/*
 * The order Idle, HalfConnected, Connected drives how BondedDevice sorts, so reordering these
 * changes that order.
 */
package com.galrifen.jbl.feature.product.model

enum class Status { Idle, HalfConnected, Connected }
