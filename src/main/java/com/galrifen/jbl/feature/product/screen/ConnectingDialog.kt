/*
 * Shows a pairing dialog that the user cannot dismiss while an unpaired device connects, and
 * closes it two seconds after the device's status becomes Connected. The status picks the title
 * text, and it picks whether a loading indicator or a check animation appears under the product
 * image. The dialog's own dismiss request and back presses are both ignored, so only the timed
 * effect calls the caller's onDismissRequest. Three previews render the Connecting, AuthRequired
 * and Connected states from one sample device.
 */
package com.galrifen.jbl.feature.product.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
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
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.galrifen.jbl.core.designsystem.component.QuantumLoadingIndicator
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetTopAppBar
import com.galrifen.jbl.core.ui.utils.UiConfig
import com.galrifen.jbl.feature.product.R
import com.galrifen.jbl.feature.product.component.PairingDialog
import com.galrifen.jbl.feature.product.model.UnpairedDevice
import kotlinx.coroutines.delay
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

@Composable
internal fun ConnectingDialog(
    unpairedDevice: UnpairedDevice,
    onDismissRequest: () -> Unit
) {
    Timber.tag("ConnectingDialog").d("status=%s", unpairedDevice.status)
    // The State object keeps the same identity across recompositions while its value is replaced
    // each time, so reading .value inside the effect sees the latest status.
    val isConnectedState = rememberUpdatedState(unpairedDevice.status == UnpairedDevice.Status.Connected)
    val isConnectedValue = isConnectedState.value
    // Keying on the boolean restarts the effect whenever the connection flips. If the device goes
    // from Connecting to Connected, a 2-second wait starts. If it drops back within that time, the
    // coroutine is cancelled during delay and onDismissRequest is never called.
    LaunchedEffect(isConnectedValue) {
        if (isConnectedState.value) {
            delay(2.seconds)
            onDismissRequest()
        }
    }
    PairingDialog(
        // Dismissal is driven only by the connection state
        onDismissRequest = {

        }
    ) {
        // The Unit key makes this log once when the dialog content enters composition, not on
        // every status-driven recomposition.
        LaunchedEffect(Unit) {
            Timber.tag("ConnectingDialog").d("show, status=%s", unpairedDevice.status)
        }
        // Swallow back presses while connecting
        BackHandler {  }
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            QuantumBottomSheetTopAppBar(
                title = {
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth(),
                        text = when (unpairedDevice.status) {
                            // The title has three cases: Connected and Connecting get their own
                            // messages, and every other status, such as AuthRequired, asks for a
                            // short press with the mute label filled into the format string.
                            // Because minLines and maxLines are both 2, the title height stays the
                            // same as the message changes.
                            UnpairedDevice.Status.Connected -> stringResource(R.string.your_headphones_have_been)
                            UnpairedDevice.Status.Connecting -> stringResource(R.string.connect_to_your, unpairedDevice.showName)
                            else -> stringResource(R.string.please_short_press_on, stringResource(R.string.mute))
                        },
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        minLines = 2
                    )
                },
                onCloseClick = null,
            )

            Spacer(Modifier.height(16.dp))

            // The image is two thirds of the screen width and square. For example, on a 360dp-wide
            // screen it is about 241dp on each side. The picture is looked up from the device's
            // name, pid and mid.
            AsyncImage(
                modifier = Modifier
                    .width(with(LocalDensity.current) { LocalConfiguration.current.screenWidthDp.dp * 0.67f })
                    .aspectRatio(1f),
                model = UiConfig.getProductImage(unpairedDevice.name,unpairedDevice.pid,unpairedDevice.mid),
                contentDescription = null,
                contentScale = ContentScale.Fit
            )

            Spacer(Modifier.height(16.dp))

            // The fixed 24dp box gives the 20dp animation and the loading indicator the same slot,
            // so the layout above and below does not shift when the status changes.
            Box(
                modifier = Modifier.size(24.dp),
                contentAlignment = Alignment.Center
            ) {
                if (isConnectedState.value) {
                    // The composition is loaded asynchronously from app assets and is only
                    // composed once connected. With default arguments, the progress state plays it
                    // a single time and then holds the last frame.
                    val composition by rememberLottieComposition(
                        LottieCompositionSpec.Asset("lottie/feature_product_paired.json")
                    )
                    val progress by animateLottieCompositionAsState(composition)
                    LottieAnimation(
                        composition = composition,
                        progress = { progress },
                        modifier = Modifier.size(20.dp)
                    )
                } else {
                    QuantumLoadingIndicator()
                }
            }

            Spacer(Modifier.height(48.dp))
        }
    }
}

@Composable
@ThemePreviews
private fun ConnectingDialogPreview() {
    QuantumTheme {
        ConnectingDialog(
            unpairedDevice = unpairedDevice,
            onDismissRequest = {}
        )
    }
}

@Composable
@ThemePreviews
private fun AuthRequiredDialogPreview() {
    QuantumTheme {
        ConnectingDialog(
            unpairedDevice = unpairedDevice.copy(status = UnpairedDevice.Status.AuthRequired),
            onDismissRequest = {}
        )
    }
}

@Composable
@ThemePreviews
private fun ConnectingDialog_Connected_Preview() {
    QuantumTheme {
        ConnectingDialog(
            unpairedDevice = unpairedDevice.copy(status = UnpairedDevice.Status.Connected),
            onDismissRequest = {}
        )
    }
}

/**
 * The previews share this Connecting-state device and copy it with a different status for the
 * other two states.
 */
private val unpairedDevice = UnpairedDevice(
    address = "00:00:00:00:00:00",
    pid = "20ac",
    mid = 1,
    name = "Quantum 360",
    showName = "Quantum 360",
    status = UnpairedDevice.Status.Connecting,
)
