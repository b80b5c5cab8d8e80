package com.galrifen.jbl.feature.gesture.screen

/**
 * The aspect ratio (width / height) for product images.
 */
internal const val PRODUCT_IMAGE_ASPECT_RATIO = 2640f / 1540f
