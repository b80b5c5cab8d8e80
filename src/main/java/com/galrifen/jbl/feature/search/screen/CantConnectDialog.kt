/*
 * Shows a bottom-sheet dialog that lists three troubleshooting steps, each drawn as an icon row
 * with a title, a description and optional tappable action text. CantConnectDialog passes each
 * step's strings to TextItemView, which draws the round icon through IconView and adds the action
 * text only when one is given. Taps go back out through the two callbacks: the pairing row only
 * dismisses the sheet, while the restart row reports the guide URL and label and then dismisses
 * it.
 */
package com.galrifen.jbl.feature.search.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.Disconnect
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.Reset
import com.galrifen.jbl.core.designsystem.icon.Sync
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetDialog
import com.galrifen.jbl.feature.search.R

@Composable
fun CantConnectDialog(
    qsgUrl: String,
    onDismissRequest: () -> Unit,
    onPairingQsgClick: (String, String) -> Unit
) {
    // The same callback is passed for both dismissal and the close button, so closing the sheet
    // either way has the same effect.
    QuantumBottomSheetDialog(
        onDismissRequest = onDismissRequest,
        title = stringResource(R.string.can_t_connect_your),
        onCloseClick = onDismissRequest
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(32.dp))
            TextItemView(
                modifier = Modifier.fillMaxWidth(),
                leftIcon = QuantumIcons.Sync,
                title = stringResource(R.string.enter_pairing_mode),
                des = stringResource(R.string.make_sure_your_product_2),
                actionString = stringResource(R.string.how_to_enter_pairing)
            ) {
                // This action only closes the dialog and does not call onPairingQsgClick, so the
                // "how to enter pairing" text leads nowhere beyond dismissal.
                onDismissRequest.invoke()
            }
            Spacer(modifier = Modifier.height(32.dp))
            // Without an actionString or a trailing lambda, this row shows only its icon, title
            // and description, and onClickActionString stays null.
            TextItemView(
                modifier = Modifier.fillMaxWidth(),
                leftIcon = QuantumIcons.Disconnect,
                title = stringResource(R.string.disconnect_product),
                des = stringResource(R.string.disconnect_your_headphone_and)
            )
            // The label is read here, during composition, because stringResource is composable and
            // cannot be called inside the click lambda below, which only captures the resolved
            // value.
            val qsg = stringResource(R.string.quick_start_guide)
            Spacer(modifier = Modifier.height(32.dp))
            TextItemView(
                modifier = Modifier.fillMaxWidth(),
                leftIcon = QuantumIcons.Reset,
                title = stringResource(R.string.restart_your_product),
                des = stringResource(R.string.learn_how_to_turn),
                actionString = stringResource(R.string.quick_start_guide_2)
            ) {
                // The URL comes first and the guide label second, and the callback runs before the
                // dismissal, so the caller gets both values while the dialog is still being
                // closed.
                onPairingQsgClick(qsgUrl, qsg)
                onDismissRequest.invoke()
            }
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

@Composable
fun TextItemView(
    modifier: Modifier = Modifier,
    leftIcon: ImageVector,
    title: String,
    des: String,
    actionString: String? = null,
    onClickActionString: (() -> Unit)? = null
) {
    Row(
        modifier = modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconView(icon = leftIcon)
        Spacer(modifier = Modifier.width(16.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = QuantumTheme.colorScheme.fgWh,
                style = QuantumTheme.typography.body1
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = des, color = QuantumTheme.colorScheme.fg1,
                style = QuantumTheme.typography.body1Light
            )
            // The spacer and the action text appear together only when actionString is non-null.
            // If actionString is set but onClickActionString is null, the text is still clickable
            // but does nothing.
            if (actionString != null) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = actionString,
                    modifier = Modifier.clickable {
                        // The safe call makes a tap a no-op when no handler was given, rather than
                        // throwing.
                        onClickActionString?.invoke()
                    },
                    color = QuantumTheme.colorScheme.qeSecondary,
                    style = QuantumTheme.typography.body1Light
                )
            }
        }
    }
}

@Composable
private fun IconView(
    modifier: Modifier = Modifier, icon: ImageVector
) {
    // A 40dp circle around a 24dp icon leaves an 8dp margin on each side, centered by
    // contentAlignment.
    Box(
        modifier = modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(QuantumTheme.colorScheme.bg6),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = QuantumTheme.colorScheme.fgWh
        )
    }
}

/***
 ***
 * PREVIEWS
 ***
 ***
 */
@ThemePreviews
@Composable
private fun CantConnectDialogPreview() {
    QuantumTheme {
        // An empty URL and no-op callbacks let the dialog render in the preview, but taps there
        // have no effect.
        CantConnectDialog(
            qsgUrl = "",
            onDismissRequest = {},
            onPairingQsgClick = { _, _ -> }
        )
    }
}
