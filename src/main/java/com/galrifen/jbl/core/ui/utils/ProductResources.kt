/*
 * Bundles a required default product image with optional resource ids that default to zero and an
 * Int-keyed GestureResId map, empty by default.
 */
package com.galrifen.jbl.core.ui.utils

data class ProductResources(
    val defaultProductImage: Int,
    val leftGestureCtlImgResId: Int = 0,
    val rightGestureCtlImgResId: Int = 0,
    val enterPairingTextResId: Int = 0,
    val connectBluetoothTextResId: Int = 0,
    val gestureCtlImgResMap: Map<Int, GestureResId> = emptyMap()
)
