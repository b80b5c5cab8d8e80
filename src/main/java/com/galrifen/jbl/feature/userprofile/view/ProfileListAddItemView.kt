/*
 * Draws a rounded, bordered row with a centred icon slot and a dimmed label, and calls onClick
 * when the inner area is tapped.
 */
package com.galrifen.jbl.feature.userprofile.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.icon.Add
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.userprofile.R

@Composable
fun ProfileListAddItemView(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The order matters: the border is drawn at the outer edge, the 12dp padding sits inside it,
    // and clickable covers only the content inside that padding, so taps on the padding ring do
    // nothing.
    Row(
        modifier = modifier
            .border(1.dp, QuantumTheme.colorScheme.fg3, RoundedCornerShape(12.dp))
            .padding(12.dp)
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 48dp box keeps the icon slot the same size whatever size the icon has.
        Box(
            modifier = Modifier.size(48.dp),
            contentAlignment = Alignment.Center,
        ) {
            Icon(imageVector = QuantumIcons.Add, contentDescription = null)
        }

        Spacer(modifier = Modifier.width(16.dp))

        Text(
            text = stringResource(R.string.add),
            modifier = Modifier.alpha(0.6f),
            style = QuantumTheme.typography.heading2,
            color = QuantumTheme.colorScheme.fgWh,
        )
        // As the last child with weight(1f), this spacer takes the width left over in the row,
        // which keeps the icon and label at the start edge.
        Spacer(modifier = Modifier.weight(1f))
    }
}
