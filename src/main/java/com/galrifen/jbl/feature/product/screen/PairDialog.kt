/*
 * Shows a modal prompt asking the user to connect to a discovered, unpaired device, with a title
 * built from its display name, a product image and two buttons. The dialog does nothing on a
 * dismiss request, so whether it stays or goes depends on how the caller handles onLaterClick and
 * onConnectClick. The image is looked up from the device's name, pid and mid through UiConfig.
 */
package com.galrifen.jbl.feature.product.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumOutlinedButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetTopAppBar
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.product.R
import com.galrifen.jbl.feature.product.component.PairingDialog
import com.galrifen.jbl.feature.product.model.UnpairedDevice

@Composable
fun PairDialog(
    unpairedDevice: UnpairedDevice,
    onLaterClick: () -> Unit,
    onConnectClick: () -> Unit
) {
    PairingDialog(onDismissRequest = {}) {
        // With enabled set to false, this handler never consumes a back press, so back events go
        // to whatever other handler is active.
        BackHandler(enabled = false) { }
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            QuantumBottomSheetTopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.connect_to_your, unpairedDevice.showName),
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                },
                onCloseClick = null,
            )
            Spacer(Modifier.height(16.dp))
            // Width is 67% of the screen width in dp (a 360dp screen gives about 241.2dp), and
            // aspectRatio(1f) makes the height match, so the image always sits in a square box
            // that ContentScale.Fit fills without cropping.
            AsyncImage(
                model = UiConfig.getProductImage(
                    unpairedDevice.name,
                    unpairedDevice.pid,
                    unpairedDevice.mid
                ),
                contentDescription = null,
                modifier = Modifier
                    .width(with(LocalDensity.current) { LocalConfiguration.current.screenWidthDp.times(0.67f).dp })
                    .aspectRatio(1f),
                contentScale = ContentScale.Fit
            )
            Spacer(Modifier.height(16.dp))
            Row(
                modifier = Modifier.padding(horizontal = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons use weight(1f), so they split the row width equally after the 16dp
                // spacer between them.
                QuantumOutlinedButton(
                    onClick = onLaterClick,
                    modifier = Modifier
                        .weight(1f)
                ) {
                    Text(
                        text = stringResource(R.string.later)
                    )
                }
                Spacer(Modifier.width(16.dp))
                QuantumButton(
                    modifier = Modifier
                        .weight(1f),
                    onClick = onConnectClick
                ) {
                    Text(
                        text = stringResource(R.string.connect)
                    )
                }
            }
            // This leaves clear space below the buttons at the bottom of the dialog.
            Spacer(Modifier.height(48.dp))
        }
    }
}

/**
 * Renders the dialog in each theme preview with fixed sample device values and no-op callbacks.
 */
@Composable
@ThemePreviews
private fun PairDialogPreview() {
    QuantumTheme {
        PairDialog(
            unpairedDevice = UnpairedDevice(
                address = "",
                pid = PID,
                name = NAME,
                showName = NAME,
                status = UnpairedDevice.Status.Idle,
                mid = MID
            ),
            onLaterClick = {},
            onConnectClick = {}
        )
    }
}

/**
 * Sample identifiers used only by the preview, where they feed the product image lookup and the
 * title.
 */
private const val PID = "20ac"
private const val NAME = "Quantum 360"
private const val MID = 1
