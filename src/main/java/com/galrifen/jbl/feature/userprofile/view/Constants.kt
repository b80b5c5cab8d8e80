/*
 * Opacity levels and millisecond timings for views in this package; 1f means fully opaque.
 */
package com.galrifen.jbl.feature.userprofile.view

internal const val NO_ALPHA: Float = 1f
internal const val ALPHA_ICON: Float = 0.5f
internal const val ALPHA_ICON_MORE: Float = 0.7f
internal const val ALPHA_TEXT: Float = 0.6f
internal const val DELAY_MILLIS: Int = 300
internal const val DURATION_MILLIS: Int = 200
