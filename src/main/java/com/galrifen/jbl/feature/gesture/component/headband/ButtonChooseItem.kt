/*
 * Renders a labeled selector: a header row pairs an icon with a title, and a full-width drop-down
 * button below shows the given text and reports taps through onClick. Only the button reacts to
 * input; the caller owns the displayed value and decides what a tap does.
 */
package com.galrifen.jbl.feature.gesture.component.headband

import androidx.compose.foundation.background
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

import com.galrifen.jbl.core.designsystem.component.QuantumDropDownButton
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@Composable
fun ButtonChooseItem(
    modifier: Modifier = Modifier,
    icon: ImageVector,
    title: String,
    text: String,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier
    ) {
        // A 20dp top gap separates this item from any content placed above it.
        Spacer(modifier = Modifier.height(20.dp))
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is null, so accessibility services announce only the title text
            // beside the icon.
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = QuantumTheme.colorScheme.fg2,
                modifier = Modifier.size(24.dp).background(
                    color = QuantumTheme.colorScheme.bg1,
                    shape = RoundedCornerShape(6.dp)
                ),
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = title,
                color = QuantumTheme.colorScheme.fg1,
                style = QuantumTheme.typography.body1,
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // The height is fixed at 44dp, while the width stretches to the width of the parent
        // Column.
        QuantumDropDownButton(
            onClick = onClick,
            modifier = Modifier
                .height(44.dp)
                .fillMaxWidth(),
        ) {
            // Shows the caller's text inside the button, apart from the title in the header.
            Text(text)
        }
    }
}
