/*
 * Groups Int-to-Int image maps: defaults must be given, while leftEnabled and rightEnabled start
 * empty.
 */
package com.galrifen.jbl.core.ui.utils

data class ProductImages(
    val defaults: Map<Int, Int>,
    val leftEnabled: Map<Int, Int> = emptyMap(),
    val rightEnabled: Map<Int, Int> = emptyMap()
)
