/*
 * Draws one chooser row: a leading graphic, a fixed 12 dp gap and a text label, all centred
 * vertically. The two variants differ only in the graphic, either a tinted icon on a rounded tile
 * or an untinted image, and the preview shows the tinted one.
 */
package com.galrifen.jbl.feature.gesture.component.headband

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * The modifier has no default, so the caller sets width, padding and any click handling. The
 * icon's description is null, so accessibility services read only the label.
 */
@Composable
fun HeadbandTabChooserItem(
    icon: ImageVector,
    description: String,
    modifier: Modifier
){
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector  = icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp).background(
                color = QuantumTheme.colorScheme.bg1,
                shape = RoundedCornerShape(6.dp)
            ),
            tint = QuantumTheme.colorScheme.fg2
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = description,
            color = QuantumTheme.colorScheme.fg1,
            style = QuantumTheme.typography.body2Light
        )
    }
}

@Composable
fun HeadbandTabImageChooserItem(
    icon: ImageVector,
    description: String,
    modifier: Modifier
){
    Row(
            modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Image applies no tint, so the vector keeps its own colours; it gets no background tile
        // and is 28 dp, larger than the tinted variant.
        Image(
            imageVector = icon ,
            contentDescription = null,
            modifier = Modifier.size(28.dp)
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = description,
            color = QuantumTheme.colorScheme.fg1,
            style = QuantumTheme.typography.body2Light
        )
    }
}

@ThemePreviews
@Composable
private fun HeadbandTabChooserItemPreview(){
    // Wrapping in QuantumTheme supplies the theme values the item reads for its colours and label
    // style.
    QuantumTheme{
        HeadbandTabChooserItem(
            icon = Icons.Default.Check,
            description = "test",
            modifier = Modifier.fillMaxWidth()
        )
    }
}
