/*
 * Pairs a name key with a tips string resource, defaulting to the app name.
 */
package com.galrifen.jbl.feature.dashboard

data class TargetData(
    val nameKey: String,
    val tipsStringResId: Int = R.string.app_name,
)
