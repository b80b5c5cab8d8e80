/*
 * Shows a pairing dialog telling the user that connecting to an unpaired device failed, with the
 * device's product image under an info icon and a row of exit and retry buttons. The device's
 * name, pid and mid pick the image through UiConfig, and the two caller callbacks are the only
 * actions the content wires up. A themed preview renders it with a sample failed device.
 */
package com.galrifen.jbl.feature.product.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumOutlinedButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.Info
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetTopAppBar
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.product.R
import com.galrifen.jbl.feature.product.component.PairingDialog
import com.galrifen.jbl.feature.product.model.UnpairedDevice

@Composable
internal fun ConnectFailedDialog(
    unpairedDevice: UnpairedDevice,
    onExitClick: () -> Unit,
    onRetryClick: () -> Unit,
) {
    // The dismiss lambda is empty, so any dismiss request raised by PairingDialog changes nothing
    // here, and removing the dialog is left to the caller.
    PairingDialog(
        onDismissRequest = {},
    ) {
        // Back presses are ignored while the dialog is shown
        BackHandler(
            enabled = false,
            onBack = {}
        )
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Passing null for onCloseClick leaves the two buttons below as the only actions this
            // dialog supplies.
            QuantumBottomSheetTopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.product_connect_failed_msg),
                        style = QuantumTheme.typography.titleLarge
                    )
                },
                onCloseClick = null,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The Box centres its children on the same spot, so the 80dp info icon, composed after
            // the image, is drawn on top of the product image's centre.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The image is looked up from the device's name, pid and mid, and whatever model
                // comes back is handed straight to AsyncImage to load.
                val imageModel = UiConfig.getProductImage(
                    productName = unpairedDevice.name,
                    pid = unpairedDevice.pid,
                    mid = unpairedDevice.mid
                )
                val density = LocalDensity.current

                val configuration = LocalConfiguration.current
                // The width is two thirds of the screen width in dp, so on a 360dp screen it is
                // 360 × 0.67 = 241.2dp.
                val imageWidth = with(density) {
                    configuration.screenWidthDp.dp * 0.67f
                }
                // aspectRatio(1f) makes the image area square, 241.2dp by 241.2dp in the example
                // above, and ContentScale.Fit scales the picture to lie wholly inside that square
                // without cropping.
                AsyncImage(
                    model = imageModel,
                    contentDescription = null,
                    modifier = Modifier
                        .width(imageWidth)
                        .aspectRatio(1f),
                    contentScale = ContentScale.Fit,
                )
                Icon(
                    imageVector = QuantumIcons.Info,
                    contentDescription = null,
                    modifier = Modifier.size(80.dp),
                )

            }
            Spacer(modifier = Modifier.height(16.dp))

            // Both buttons carry weight 1f, so they split the Row's width left after the 16dp
            // spacer equally, and the 24dp horizontal padding keeps them off the sides.
            Row(
                modifier = Modifier
                    .padding(horizontal = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Exit sits on the left and retry on the right, each passing the click straight to
                // the caller's callback.
                QuantumOutlinedButton(
                    onClick = onExitClick,
                    modifier = Modifier.weight(1f),
                ) {
                    Text(
                        text = stringResource(R.string.product_exit_msg),
                        style = QuantumTheme.typography.bodyLarge
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
                QuantumButton(
                    onClick = onRetryClick,
                    modifier = Modifier.weight(1f),
                ) {
                    Text(
                        text = stringResource(R.string.global_retry_label),
                        style = QuantumTheme.typography.bodyLarge
                    )
                }
            }

            Spacer(modifier = Modifier.height(48.dp))
        }
    }
}

@ThemePreviews
@Composable
private fun ConnectFailedDialogPreview() {
    QuantumTheme {
        // The sample device has Status.Failed and both callbacks are no-ops, so the preview shows
        // only the layout.
        ConnectFailedDialog(
            unpairedDevice = UnpairedDevice(
                address = "00:00:00:00:00:00",
                pid = "xoc10",
                mid = 10,
                name = "Quantum 360",
                showName = "Quantum 360",
                status = UnpairedDevice.Status.Failed,
            ),
            onExitClick = {},
            onRetryClick = {},
        )
    }
}
