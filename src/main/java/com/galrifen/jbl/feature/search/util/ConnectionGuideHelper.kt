/*
 * Holds a fixed, ordered list that pairs a platform label string resource with its download link,
 * and a getter that returns that list.
 */
package com.galrifen.jbl.feature.search.util

import com.galrifen.jbl.feature.search.R

private val platFormData = listOf(
    Pair(
        R.string.windows,
        "https://support.vendor.example/engine-latest"
    ),
    Pair(
        R.string.macos_arm64,
        "https://support.vendor.example/engine-macOS-arm-latest"
    ),
    Pair(
        R.string.macos_x64,
        "https://support.vendor.example/engine-macOS-x64-latest"
    )
)

fun getPlatFormData() = platFormData
