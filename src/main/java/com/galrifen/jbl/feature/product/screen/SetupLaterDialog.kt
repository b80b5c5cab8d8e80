/*
 * Shows a setup-later confirmation with an Exit button and a Stay button, each handing control
 * straight to a caller-supplied callback. The dialog holds no visibility state, so the caller must
 * hide it after either callback runs. An empty dismiss handler means a dismiss request alone runs
 * neither callback. The preview renders it inside QuantumTheme with no-op callbacks.
 */
package com.galrifen.jbl.feature.product.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumOutlinedButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetTopAppBar
import com.galrifen.jbl.feature.product.R
import com.galrifen.jbl.feature.product.component.PairingDialog

@Composable
fun SetupLaterDialog(
    onExitClick: () -> Unit,
    onStayClick: () -> Unit,
) {
    // Because this lambda is empty, the only paths that reach the caller are the two buttons and
    // system back.
    PairingDialog(onDismissRequest = {}) {
        // System back acts like choosing to stay
        BackHandler {
            onStayClick()
        }
        QuantumBottomSheetTopAppBar(
            title = stringResource(id = R.string.setup_later),
            null,
        )
        // These two stacked 12dp spacers give 24dp between the title bar and the message.
        Spacer(modifier = Modifier.height(12.dp))
        Spacer(
            modifier = Modifier.height(12.dp),
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(id = R.string.do_you_want_to),
                style = QuantumTheme.typography.body2Light,
            )
        }
        Spacer(modifier = Modifier.height(52.dp))

        Row(
            modifier = Modifier
                .padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Both buttons take weight 1f and split what remains after the 16dp gap; for example,
            // if 312dp is left inside the 24dp side padding, each button gets (312 − 16) / 2 =
            // 148dp.
            QuantumOutlinedButton(
                onClick = onExitClick,
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                text = { Text(text = stringResource(id = R.string.exit)) },
            )
            Spacer(modifier = Modifier.width(16.dp))
            QuantumButton(
                modifier = Modifier
                    .weight(1f)
                    .height(48.dp),
                onClick = onStayClick,
                text = { Text(text = stringResource(id = R.string.stay)) },
            )
        }

        // Bottom spacing below the buttons.
        Spacer(modifier = Modifier.height(48.dp))
    }
}

@ThemePreviews
@Composable
private fun SetupLaterDialogPreview() {
    // The dialog reads QuantumTheme.typography, so the preview wraps it in the theme.
    QuantumTheme {
        SetupLaterDialog(
            onExitClick = {},
            onStayClick = {},
        )
    }
}
