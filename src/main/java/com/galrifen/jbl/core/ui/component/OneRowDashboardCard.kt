/*
 * Builds a one-row dashboard card with the title on the left and, on the right, an optional
 * notification dot followed by a right-arrow icon. Click handling, enabled state, mask and colors
 * pass unchanged to DashboardCard, which hosts the row as its content. The title side takes all
 * width the trailing indicators leave free, so the dot and arrow stay pinned to the right edge.
 */
package com.galrifen.jbl.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.ArrowRight
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.base.DashboardCard

/**
 * mask defaults to the inverse of enabled, so a card built with enabled = false is also masked
 * unless the caller passes mask explicitly.
 */
@Composable
fun OneRowDashboardCard(
    onClick: () -> Unit,
    title: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    mask: Boolean = !enabled,
    colors: CardColors = CardDefaults.cardColors(
        containerColor = QuantumTheme.colorScheme.bg2,
        contentColor = QuantumTheme.colorScheme.fgWh,
    ),
    showDot: Boolean = false, // To decide red dot

) {
    DashboardCard(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        mask = mask,
        colors = colors,
        content = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives this row whatever width remains after the unweighted indicator
                // row is measured, which pushes the indicators to the end.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f, fill = false) lets a short title keep its own width but caps a
                    // long one at the space left, so it wraps to two lines and then ends in an
                    // ellipsis instead of shoving the arrow off the card.
                    Text(
                        text = title,
                        style = QuantumTheme.typography.heading3,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f, fill = false)
                    )

                }
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ){
                    // With showDot true, the 6dp dot plus the 8dp spacer add 14dp before the
                    // arrow, narrowing the title's space by that amount.
                    if(showDot){
                        Box(
                            modifier = Modifier
                                .size(6.dp)
                                .background(
                                    color = QuantumTheme.colorScheme.notification,
                                    shape = CircleShape
                                )
                        )
                        Spacer(modifier = Modifier.width(8.dp))

                    }
                    Icon(imageVector = QuantumIcons.ArrowRight, contentDescription = "right_arrow")

                }

            }
        }
    )
}

@ThemePreviews
@Composable
private fun OneRowDashboardCardPreview() {
    QuantumTheme {

    }
}
