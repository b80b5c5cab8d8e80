/*
 * Maps each Platform to a display name and a download URL. The name must be read inside
 * composition because it comes from string resources, while the URL getter works anywhere.
 */
@file:JvmName("PlatformKt")

package com.galrifen.jbl.feature.search.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrifen.jbl.feature.search.R

val Platform.showName: String
    @Composable
    get() = when (this) {
        Platform.Windows -> stringResource(R.string.windows)
        Platform.MacOsArm64 -> stringResource(R.string.macos_arm64)
        Platform.MacOsX64 -> stringResource(R.string.macos_x64)
    }

/**
 * The when has no else branch, so a new Platform entry will not compile until both mappings handle
 * it.
 */
val Platform.downloadUrl: String
    get() = when (this) {
        Platform.Windows -> "https://downloads.example/engine-latest"
        Platform.MacOsArm64 -> "https://downloads.example/engine-macOS-arm-latest"
        Platform.MacOsX64 -> "https://downloads.example/engine-macOS-x64-latest"
    }
