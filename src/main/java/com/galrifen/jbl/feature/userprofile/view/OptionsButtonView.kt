/*
 * Draws a 48 dp tappable square with a centered 24 dp icon tinted with the theme's fgWh color.
 * isEnabled only sets the icon's opacity, 1f when true and 0.5f when false; the box calls onClick
 * either way.
 */
package com.galrifen.jbl.feature.userprofile.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@Composable
internal fun OptionsButtonView(
    icon: ImageVector,
    isEnabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Caller modifiers come first, then the fixed 48 dp size and click handling, so the whole
    // square takes taps.
    Box(
        modifier =
            modifier.size(48.dp).clickable(
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier =
                Modifier
                    .size(24.dp)
                    .alpha(if (isEnabled) NO_ALPHA else ALPHA_ICON),
            tint = QuantumTheme.colorScheme.fgWh,
        )
    }
}
