/*
 * Shows a one-line warning notice made of a small info icon and a localized message, both tinted
 * with the theme's warning color and centered in the given space.
 */
package com.galrifen.jbl.feature.account.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.icon.Info
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.account.R

/**
 * The default modifier adds 16dp side padding and fills the width; a modifier passed in replaces
 * both rather than adding to them.
 */
@Composable
fun AccountActionErrorTips(
    modifier: Modifier = Modifier
        .padding(horizontal = 16.dp)
        .fillMaxWidth()
) {
    // The Box centers the Row, so a message shorter than the available width sits in the middle.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // There is no content description, so screen readers rely on the message text alone.
            Icon(
                imageVector = QuantumIcons.Info,
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp),
                tint = QuantumTheme.colorScheme.warning
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(R.string.something_went_wrong_please),
                color = QuantumTheme.colorScheme.warning,
                style = QuantumTheme.typography.body2Light,
            )
        }
    }
}
