/*
 * Renders a gesture option as an icon-and-title header row followed by one or two description
 * lines indented to start under the title. TabChooserItem holds no state and draws only what its
 * parameters give it, and the caller's modifier is applied only to the outer column. The private
 * preview shows the item with sample strings inside QuantumTheme, which the item reads for its
 * colors and typography.
 */
package com.galrifen.jbl.feature.gesture.component.tws

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.GestureTap
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@ThemePreviews
@Composable
private fun TabChooserItemPreview() {
    // TabChooserItem reads QuantumTheme.colorScheme and QuantumTheme.typography, so the preview
    // wraps it in QuantumTheme.
    QuantumTheme {
        TabChooserItem(
            icon = QuantumIcons.GestureTap,
            title = "标题",
            desc = "描述详情",
            desc2 = "聋人偏好详情",
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * A null desc2 skips the third text entirely. The modifier has no default, so every caller must
 * pass one.
 */
@Composable
fun TabChooserItem(
    icon: ImageVector,
    title: String,
    desc: String,
    desc2: String? = null,
    modifier: Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon sits in a fixed 24dp square with a 6dp-rounded bg1 background. Its null
            // contentDescription makes accessibility services skip it, leaving the title as the
            // spoken label.
            Icon(
                imageVector = icon, contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .background(QuantumTheme.colorScheme.bg1, RoundedCornerShape(6.dp)),
                tint = QuantumTheme.colorScheme.fg2
            )

            Spacer(modifier = Modifier.width(8.dp))

            Text(
                text = title,
                color = QuantumTheme.colorScheme.fg3,
                style = QuantumTheme.typography.body2
            )
        }

        // Vertical gap between the header row and the indented description block.
        Spacer(modifier = Modifier.height(8.dp))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // 32dp equals the 24dp icon plus the 8dp spacer above, so the descriptions begin in
            // the same column as the title. Changing either width breaks this alignment.
            Spacer(modifier = Modifier.width(32.dp))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = desc,
                    color = QuantumTheme.colorScheme.fg1,
                    style = QuantumTheme.typography.body2
                )

                // This gap is added whether or not desc2 is null, so an item without desc2 still
                // ends with 8dp of space below desc.
                Spacer(modifier = Modifier.height(8.dp))

                if (desc2 != null) {
                    Text(
                        text = desc2,
                        color = QuantumTheme.colorScheme.fg1,
                        style = QuantumTheme.typography.body2
                    )
                }
            }
        }
    }
}
