/*
 * Composable header for a profile list that shows a tappable title with an info icon on the
 * leading side and an add button on the trailing side. Only the button's opacity depends on
 * isMaxProfileCount; both callbacks are passed straight to their click targets.
 */
package com.galrifen.jbl.feature.userprofile.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumIconButton
import com.galrifen.jbl.core.designsystem.icon.Add
import com.galrifen.jbl.core.designsystem.icon.Info
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * The add button stays clickable at the profile limit, so whatever onAddClick does is up to the
 * caller.
 */
@Composable
fun ProfileListMyProfileHeaderItemView(
    title: String,
    isMaxProfileCount: Boolean,
    onTitleClick: () -> Unit,
    onAddClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Spacer(Modifier.width(16.dp))
            // The click modifier sits on this inner Row, so the title and the info icon form one
            // tap target, and the 16dp leading spacer is outside it.
            Row(
                modifier = Modifier.clickable(onClick = onTitleClick),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = title, style = QuantumTheme.typography.body1, color = QuantumTheme.colorScheme.fgWh )
                Spacer(Modifier.width(8.dp))
                // A null contentDescription leaves the icon decorative, so the title text is the
                // only label for this tap target.
                Icon(QuantumIcons.Info, contentDescription = null, modifier = Modifier.size(20.dp), tint = QuantumTheme.colorScheme.fgDisable)
            }
            // The weighted spacer takes all leftover width and pushes the add button to the
            // trailing edge. The fixed 8dp spacer after it keeps a gap before the button even when
            // there is no width left over.
            Spacer(Modifier.weight(1f))
            Spacer(Modifier.width(8.dp))
            // Dimmed when the profile limit is reached; the click is still forwarded
            QuantumIconButton(
                modifier = Modifier.alpha(if(isMaxProfileCount) 0.5f else 1f),
                onClick = onAddClick,
            ) { Icon(QuantumIcons.Add, contentDescription = null) }
            Spacer(Modifier.width(8.dp))
        }
    }
}
