/*
 * Draws a Material 3 snackbar as a panel with rounded top corners, keeping the snackbar host's
 * message, action and dismiss behaviour. Two optional slot lambdas are built from the snackbar
 * visuals, then placed in a centred row inside a padded column. The action button reports back
 * through performAction and the close icon through dismiss. A bottom spacer sized to the
 * safe-drawing insets keeps the content clear of system bars.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.R
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * The default container colour is transparent, so the column's bg4 background shows through the
 * Surface while contentColor still tints the message text.
 */
@Composable
fun QuantumSnackbar(
    snackbarData: SnackbarData,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
    containerColor: Color = Color.Transparent,
    contentColor: Color = QuantumTheme.colorScheme.fgWh,
    actionColor: Color = QuantumTheme.colorScheme.qeSecondary,
    actionContentColor: Color = QuantumTheme.colorScheme.qeSecondary,
    dismissActionContentColor: Color = QuantumTheme.colorScheme.qeSecondary,
) {
    val actionLabel = snackbarData.visuals.actionLabel
    // Each slot stays null when its visual is absent, and the row below then leaves out both the
    // slot and its spacer.
    val actionComposable: (@Composable () -> Unit)? = if (actionLabel != null) {
        @Composable {
            QuantumTextButton(
                onClick = { snackbarData.performAction() },
                colors = QuantumButtonDefaults.textButtonColors(
                    contentColor = actionColor
                ),
                content = { Text(text = actionLabel) }
            )
        }
    } else {
        null
    }
    // The close icon appears only when withDismissAction is true, whether or not an action label
    // exists.
    val dismissActionComposable: (@Composable () -> Unit)? =
        if (snackbarData.visuals.withDismissAction) {
            @Composable {
                QuantumIconButton(
                    onClick = { snackbarData.dismiss() }
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.qi_close),
                        contentDescription = "Dismiss Snackbar"
                    )
                }
            }
        } else {
            null
        }
    // The background takes the same shape as the caller, so a different shape also changes the
    // clipped colour area.
    Column(
        modifier
            .background(
                color = QuantumTheme.colorScheme.bg4,
                shape = shape
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        Surface(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = containerColor,
            contentColor = contentColor
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The message and the spacer after it both have weight 1, so they split the width
                // left after the buttons. For example, in a 300dp row with an 80dp action, each
                // gets 110dp. With no action, the message fills the whole remaining width.
                Text(
                    snackbarData.visuals.message,
                    modifier = Modifier.weight(1f),
                    style = QuantumTheme.typography.body2Light,
                    textAlign = TextAlign.Center
                )
                if (actionComposable != null) {
                    Spacer(modifier = Modifier.weight(1f))
                    // The button colours and LocalContentColor are set separately from actionColor
                    // and actionContentColor, even though both default to the same colour.
                    CompositionLocalProvider(LocalContentColor provides actionContentColor) {
                        actionComposable()
                    }
                }
                if (dismissActionComposable != null) {
                    // The fixed 8dp gap keeps the icon apart from the action or message without
                    // taking any weighted space.
                    Spacer(modifier = Modifier.width(8.dp))
                    CompositionLocalProvider(LocalContentColor provides dismissActionContentColor) {
                        dismissActionComposable()
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // This adds the bottom inset height below the 16dp padding, so on devices without insets
        // it adds nothing.
        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.safeDrawing))
    }
}
