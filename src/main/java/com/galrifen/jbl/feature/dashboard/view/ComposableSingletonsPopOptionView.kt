/*
 * Holds two composable lambdas as fields of a singleton object: a circular badge with a reorder
 * icon, and a preview that renders PopOptionView with fixed sample arguments. Each lambda is built
 * once when the object initialises, so every caller shares the same instance.
 */
package com.galrifen.jbl.feature.dashboard.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.icon.CardReorder
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.UserProfileButtonData

internal object ComposableSingletonsPopOptionView {
    // Blue circular badge with the reorder icon; the passed modifier is not applied.
    val reorderBadge: @Composable (Modifier) -> Unit = {
        Box(
            modifier = Modifier
                .size(28.dp)
                .background(
                    color = Color.Blue,
                    shape = CircleShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The 16 dp icon is centred in the 28 dp circle, which leaves 6 dp of blue on each
            // side.
            Icon(
                imageVector = QuantumIcons.CardReorder,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = QuantumTheme.colorScheme.fgWh,
            )
        }
    }

    /**
     * Passes fixed sample values. (-1).toUInt() wraps to 4294967295, the largest UInt. The bounds
     * are Rect.Zero, and both callbacks do nothing.
     */
    val popOptionViewPreview: @Composable () -> Unit = {
        PopOptionView(
            "My Profile",
            UserProfileButtonData.Custom((-1).toUInt()),
            true,
            { },
            Rect.Zero,
            { },
        )
    }
}
