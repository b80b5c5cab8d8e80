/*
 * A stateless Compose composable draws a centered group made of an icon, a message and one button.
 * The caller supplies the icon, two string resource ids and the click handler. The button's click
 * is passed straight to that handler.
 */
package com.galrifen.jbl.feature.product.screen

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.InstallDesktop
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.product.R

/**
 * The caller's modifier goes only on the outer Box. The inner Column gets a bare Modifier, so it
 * wraps its content.
 */
@Composable
fun ProductLostPermissionItem(
    modifier: Modifier,
    icon: ImageVector,
    @StringRes messageResId: Int,
    @StringRes buttonTextResId: Int,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The column is centered as a whole, including this 44 dp spacer. The visible icon,
            // text and button therefore sit 22 dp below the Box's center (half of 44).
            Spacer(modifier = Modifier.height(44.dp))
            // With a null contentDescription, accessibility services treat the icon as decorative
            // and skip it.
            Icon(
                modifier = Modifier.size(120.dp),
                imageVector = icon,
                contentDescription = null,
                tint = QuantumTheme.colorScheme.fg3
            )
            Spacer(modifier = Modifier.height(32.dp))
            // The message is centered line by line.
            Text(
                text = stringResource(messageResId),
                color = QuantumTheme.colorScheme.fg1,
                textAlign = TextAlign.Center,
                style = QuantumTheme.typography.body1Light
            )
            Spacer(modifier = Modifier.height(32.dp))
            // The button's label comes from buttonTextResId, and a tap calls onClick unchanged.
            QuantumButton(onClick = onClick){
                Text(text = stringResource(buttonTextResId))
            }
        }
    }
}

@ThemePreviews
@Composable
private fun ProductLostPermissionItemPreview() {
    // The preview renders inside QuantumTheme, with a no-op click handler.
    QuantumTheme {
        ProductLostPermissionItem(
            modifier = Modifier,
            icon = Icons.Default.InstallDesktop,
            messageResId = R.string.preview_nfc_text,
            buttonTextResId = R.string.common_setting,
            onClick = {}
        )
    }
}
