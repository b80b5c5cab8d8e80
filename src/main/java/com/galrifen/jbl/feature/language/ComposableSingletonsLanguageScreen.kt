/*
 * Holds composable lambdas as object fields, so they are built once and every reference gets the
 * same instance instead of a new lambda.
 */
package com.galrifen.jbl.feature.language

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ComposableSingletonsLanguageScreen {
    internal val emptyContent: @Composable () -> Unit = {}

    /**
     * A lazy-list item whose height equals the bottom safe-drawing inset, letting the last entries
     * scroll clear of the system bars.
     */
    internal val bottomInsetSpacer: @Composable (LazyItemScope.() -> Unit) =
        { Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing)) }

    /**
     * Fixed sample state with the first of two languages selected, and click handlers that do
     * nothing.
     */
    internal val languagePreview: @Composable () -> Unit = {
        LanguageContent(
            state = LanguageViewModel.UiState(
                languages = listOf(
                    LanguageViewModel.LanguageItem(
                        name = "English",
                        selected = true,
                    ),
                    LanguageViewModel.LanguageItem(
                        name = "中文",
                        selected = false,
                    ),
                )
            ),
            onBackClick = {},
            onItemClick = {},
        )
    }
}
