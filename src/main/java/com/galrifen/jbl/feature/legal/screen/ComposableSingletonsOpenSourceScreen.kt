/*
 * Holds fixed composable lambdas for the open source screen. Because they are vals on an object,
 * each is built once and the same instance is reused on every use. Two are lazy list item bodies:
 * a full-viewport loading indicator and a spacer for the bottom inset. Two are previews that
 * render OpenSourceContent in the Loading state and in an empty Success state.
 */
package com.galrifen.jbl.feature.legal.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.galrifen.jbl.core.designsystem.component.QuantumCircularProgressIndicator
import com.galrifen.jbl.feature.legal.viewmodel.OpenSourceViewModel

import kotlinx.collections.immutable.persistentListOf

/** Shared composable lambda instances used by the open source screen. */
internal object `ComposableSingletons$OpenSourceScreenKt` {
    internal val emptyContent: @Composable () -> Unit =
        {
        }

    /**
     * fillParentMaxSize sizes the box to the lazy list's viewport rather than to the item, so the
     * indicator sits in the middle of the visible area.
     */
    internal val loadingItem: @Composable LazyItemScope.() -> Unit =
        {
            Box(modifier = Modifier.fillParentMaxSize()) {
                // fillMaxSize followed by wrapContentSize keeps the indicator at its own size,
                // centred in the box.
                QuantumCircularProgressIndicator(
                    modifier = Modifier.fillMaxSize().wrapContentSize(),
                )
            }
        }

    /**
     * The height tracks the bottom safe-drawing inset, so the last items can scroll clear of
     * system bars. The height is zero where there is no inset.
     */
    internal val bottomInsetSpacer: @Composable LazyItemScope.() -> Unit =
        {
            Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
        }

    internal val loadingPreview: @Composable () -> Unit =
        {
            OpenSourceContent(
                OpenSourceViewModel.UiState.Loading,
                {},
            )
        }

    /**
     * An empty persistent list drives the Success branch with no entries, and the empty lambda
     * fills the second argument.
     */
    internal val emptyListPreview: @Composable () -> Unit =
        {
            OpenSourceContent(
                OpenSourceViewModel.UiState.Success(persistentListOf()),
                {},
            )
        }
}
