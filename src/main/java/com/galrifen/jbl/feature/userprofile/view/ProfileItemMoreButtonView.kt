/*
 * Draws a small dimmed icon centred in a box that reports taps through onClick, leaving placement
 * to the caller's modifier.
 */
package com.galrifen.jbl.feature.userprofile.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.icon.MoreMobile
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons

@Composable
fun ProfileItemMoreButtonView(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Padding comes before clickable, so the 16dp on each side adds spacing but is not part of the
    // touch target; swapping the two would make those margins respond to taps.
    Box(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            QuantumIcons.MoreMobile,
            null,
            modifier = Modifier
                .size(16.dp)
                .alpha(ALPHA_ICON_MORE)
        )
    }
}
