/*
 * Shows a trailing "more" label from the string resources, followed by a 12dp arrow icon, in a row
 * held at 24dp high. Both the text and the arrow use the theme's fg1 colour. The modifier has no
 * default, so every caller must pass one.
 */
package com.galrifen.jbl.core.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.icon.ArrowRight
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.R

@Composable
public fun CardConfigure(modifier: Modifier) {
    // Arrangement.End pushes the label and arrow to the trailing edge whenever the modifier makes
    // the row wider than its content.
    Row(
        modifier = modifier.requiredHeight(24.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.more),
            color = QuantumTheme.colorScheme.fg1,
            style = QuantumTheme.typography.body3Light,
        )
        Spacer(Modifier.width(4.dp))
        // The content description is null, so accessibility services read only the label text for
        // this row.
        Icon(
            QuantumIcons.ArrowRight,
            null,
            modifier = Modifier.size(12.dp),
            tint = QuantumTheme.colorScheme.fg1,
        )
    }
}
