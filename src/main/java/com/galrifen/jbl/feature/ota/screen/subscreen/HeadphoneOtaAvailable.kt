/*
 * Shows a firmware update offer for a headphone: a product image at the top, a scrollable panel
 * with the version and a numbered changelog, and an update button at the bottom. The outer column
 * stacks these three parts, and the middle panel takes whatever height is left. The screen holds
 * no state of its own; tapping the button only calls the onUpdateClick callback.
 */
package com.galrifen.jbl.feature.ota.screen.subscreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.ota.R

/**
 * Only a null content list falls back to the default notes; an empty list renders an empty
 * changelog text.
 */
@Composable
fun HeadphoneOtaAvailable(
    imageResId: Int,
    version: String,
    content: List<String>?,
    onUpdateClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // The Int resource id is passed straight to Coil as the model; size comes before padding,
        // so the image draws inside 160dp of a 200dp box.
        AsyncImage(
            model = imageResId,
            contentDescription = null,
            modifier = Modifier
                .size(200.dp)
                .padding(20.dp)
                .align(Alignment.CenterHorizontally)
        )

        Spacer(Modifier.height(16.dp))

        // Weight 1f lets the panel fill the height between image and button; the padding after
        // verticalScroll scrolls along with the text.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .weight(1f)
                .background(color = QuantumTheme.colorScheme.bg1, shape = RoundedCornerShape(8.dp))
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            Text(
                text = stringResource(R.string.version, version),
                style = QuantumTheme.typography.body1
            )

            Spacer(Modifier.height(16.dp))

            // Default release notes are shown when no content is provided
            val changelog = (content ?: listOf(
                stringResource(R.string.fixed_bugs),
                stringResource(R.string.improved_performance)
            ))
                .mapIndexed { i, s -> "${i+1}. $s" }
                .joinToString(System.lineSeparator())
            Text(
                text = changelog,
                style = QuantumTheme.typography.body2Light
            )
        }
        Spacer(Modifier.height(16.dp))

        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Spacer(Modifier.height(16.dp))

            // The 52dp horizontal padding insets the full-width button from both screen edges.
            QuantumButton(
                onClick = onUpdateClick,
                modifier = Modifier
                    .padding(horizontal = 52.dp)
                    .fillMaxWidth()
            ) {
                Text(text = stringResource(R.string.update))
            }

            Spacer(Modifier.height(48.dp))
        }
    }
}

/**
 * Renders the screen with a two-item sample changelog under each theme preview configuration.
 */
@Composable
@ThemePreviews
private fun HeadphoneOtaAvailablePreview() {
    QuantumTheme {
        HeadphoneOtaAvailable(
            imageResId = R.drawable.jbl_180_nc,
            version = "1.0.0",
            content = listOf(
                "Improved performance",
                "Fixed bugs",
            ),
            onUpdateClick = {}
        )
    }
}
