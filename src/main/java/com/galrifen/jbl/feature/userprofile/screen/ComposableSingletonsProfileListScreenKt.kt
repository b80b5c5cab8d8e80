/*
 * Holds two reusable composable lambdas for a list screen: an arrow icon and a thin separator
 * between items. The separator takes a LazyItemScope receiver, so it is meant to run inside a lazy
 * list item block. Its padding comes before the width, height and background, so the 1 dp line is
 * inset 16 dp on each side rather than spanning the full row.
 */
package com.galrifen.jbl.feature.userprofile.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.icon.ArrowLeft
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

// Shared composable lambdas used by the profile list screen.
object ComposableSingletonsProfileListScreenKt {
    /**
     * A null contentDescription makes accessibility services skip the icon, so any spoken label
     * must come from the surrounding control.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = QuantumIcons.ArrowLeft,
            contentDescription = null,
        )
    }

    // Horizontal divider between list items
    @Suppress("ktlint:standard:property-naming")
    internal val itemDivider: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier =
                Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(QuantumTheme.colorScheme.bg6),
        )
    }
}
