/*
 * Wraps the design-system text button for settings rows, with a minimum height of 52 dp. Content
 * is drawn in the theme's fg1 color and the body1 text style. When disabled, the container is
 * transparent and the content is drawn at half alpha.
 */
package com.galrifen.jbl.core.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.component.QuantumButtonDefaults
import com.galrifen.jbl.core.designsystem.component.QuantumTextButton
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@Composable
fun SettingsButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {
    // heightIn only sets a minimum, so a caller's modifier can still make the button taller.
    QuantumTextButton(
        onClick = onClick,
        modifier = modifier.heightIn(min = 52.dp),
        enabled = enabled,
        colors = QuantumButtonDefaults.textButtonColors(
            contentColor = QuantumTheme.colorScheme.fg1,
            disabledContentColor = QuantumTheme.colorScheme.fg1.copy(alpha = 0.5f),
            disabledContainerStartColor = Color.Transparent,
            disabledContainerEndColor = Color.Transparent
        )
    ) {
        // Any Text inside content picks up body1 by default unless it passes its own style.
        CompositionLocalProvider(LocalTextStyle provides QuantumTheme.typography.body1) {
            content()
        }
    }

}
