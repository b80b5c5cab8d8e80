/*
 * Holds two shared composable lambdas. The first is a lazy-grid item whose Spacer is as tall as
 * the bottom safe-drawing inset, so scrolled content can end above the bottom system insets. The
 * second is a content slot that draws nothing.
 */
package com.galrifen.jbl.feature.search.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsProductsSearchScreenKt {
    val bottomInsetSpacer: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
    }

    val emptyContent: @Composable () -> Unit = {}
}
