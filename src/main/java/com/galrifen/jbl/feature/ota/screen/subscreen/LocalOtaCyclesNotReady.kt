/*
 * Draws a full-screen warning state for local OTA: an image at the top, and at the bottom a
 * warning line with an info icon and a disabled "OTA Release" button. A weighted spacer between
 * the two parts takes all leftover height, so the bottom block stays at the screen's bottom
 * whatever its height.
 */
package com.galrifen.jbl.feature.ota.screen.subscreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.Info
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * imageResId goes straight to Coil's AsyncImage as its model, so it is loaded as a drawable
 * resource id. The warning text is drawn in the theme's warning colour.
 */
@Composable
fun LocalOtaCyclesNotReady(
    imageResId: Int,
    warning: String
) {
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // Modifier order matters: size fixes the box at 200dp first, then padding insets the
        // content, so the image draws in a 160dp square (200 minus 2 times 20).
        AsyncImage(
            model = imageResId,
            modifier = Modifier
                .size(size = 200.dp)
                .padding(20.dp)
                .align(Alignment.CenterHorizontally),
            contentDescription = null,
        )

        // This 16dp gap and the one after the weighted spacer keep at least 32dp between image and
        // warning, even when the weight gets no spare height on a short screen.
        Spacer(modifier = Modifier.height(height = 16.dp))

        // Pushes the warning and the button to the bottom of the screen
        Spacer(modifier = Modifier.weight(1f))

        Spacer(modifier = Modifier.height(height = 16.dp))

        Column(
            modifier = Modifier.fillMaxWidth()
        ){
            Spacer(modifier = Modifier.height(height = 16.dp))

            // The Row only wraps its content, so centring it in this Box centres icon and text
            // together as one group. The 16dp side padding caps how wide the text can grow before
            // it wraps.
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = QuantumIcons.Info,
                        contentDescription = null,
                        tint = QuantumTheme.colorScheme.warning
                    )

                    Spacer(modifier = Modifier.width(4.dp))

                    Text(
                        text = warning,
                        style = QuantumTheme.typography.body2Light,
                        color = QuantumTheme.colorScheme.warning
                    )
                }
            }

            Spacer(modifier = Modifier.height(height = 16.dp))

            // Disabled with an empty click handler, so the button shows the release action but
            // cannot trigger it here. With 52dp padding on each side, fillMaxWidth leaves the
            // parent width minus 104dp.
            QuantumButton(
                onClick = { },
                modifier = Modifier
                    .padding(horizontal = 52.dp)
                    .fillMaxWidth()
                    .height(48.dp),
                enabled = false,
            ) {
                Text("OTA Release")
            }

            Spacer(modifier = Modifier.height(48.dp))
        }
    }
}

@ThemePreviews
@Composable
private fun LocalOtaCyclesNotReadyPreview() {
    // Wrapped in QuantumTheme so the colours and typography read from it resolve in the preview.
    QuantumTheme {
        LocalOtaCyclesNotReady(
            imageResId = com.galrifen.jbl.product.data.R.drawable.glass_ta,
            warning = "Insufficient local OTA stack number, push OTA will fail"
        )
    }
}
