/*
 * Renders the firmware update screen for headphones that are not yet ready to update. The screen
 * is stateless: the caller passes the image resource, the version, optional release notes and a
 * warning string. It is one full-height column with three parts: a fixed product image, a rounded
 * card that shows the version and a numbered notes list, and a bottom block with the warning row
 * and a button. The card takes whatever height the image and the bottom block leave, and it
 * scrolls when the notes overflow. The only state is the scroll position, which is remembered
 * across recompositions.
 */
package com.galrifen.jbl.feature.ota.screen.subscreen

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.Info
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.ota.R

/**
 * A null content list falls back to two generic entries. An empty list is not null, so it renders
 * an empty notes text.
 */
@Composable
fun HeadphoneOtaNotReady(
    @DrawableRes imageResId: Int,
    version: String,
    content: List<String>?,
    warning: String,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Coil loads the drawable id as its model. The size is set before the padding, so the
        // image draws in a 160dp square inside a 200dp slot. A null description keeps it out of
        // accessibility announcements.
        AsyncImage(
            model = imageResId,
            contentDescription = null,
            modifier =
                Modifier
                    .size(200.dp)
                    .padding(20.dp)
                    .align(Alignment.CenterHorizontally),
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Modifier order matters here. weight(1f) gives the card the height left over by the image
        // and the bottom block. The background sits outside verticalScroll, so the rounded panel
        // stays fixed while the text moves. The inner padding(16.dp) comes after the scroll, so it
        // pads the scrolled content rather than the panel.
        Column(
            modifier =
                Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .weight(1f)
                    .background(QuantumTheme.colorScheme.bg1, RoundedCornerShape(8.dp))
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The version is passed as a format argument into the localized string.
            Text(
                text = stringResource(R.string.version, version),
                style = QuantumTheme.typography.body1,
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                // Without release notes, show generic entries; render as a numbered list
                text =
                    (if (content == null) {
                        listOf(
                            stringResource(R.string.fixed_bugs),
                            stringResource(R.string.improved_performance),
                        )
                    } else {
                        // For example, ["A", "B"] becomes "1. A" and "2. B" joined by the platform
                        // line separator. An empty list joins to "".
                        content
                    })
                        .mapIndexed { index, item -> "${index + 1}. $item" }
                        .joinToString(System.lineSeparator()),
                style = QuantumTheme.typography.body2Light,
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            // The Box centers the row horizontally, so the icon and warning text stay centered
            // when the text is shorter than the width.
            Box(
                modifier =
                    Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = QuantumIcons.Info,
                        contentDescription = null,
                        tint = QuantumTheme.colorScheme.warning,
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = warning,
                        color = QuantumTheme.colorScheme.warning,
                        style = QuantumTheme.typography.body2Light,
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // The button is rendered disabled with an empty click handler, so it cannot be tapped
            // on this screen. Its 52dp horizontal inset keeps it narrower than the card above.
            QuantumButton(
                onClick = {},
                modifier =
                    Modifier
                        .padding(horizontal = 52.dp)
                        .fillMaxWidth()
                        .height(48.dp),
                enabled = false,
                content = {
                },
            )
            Spacer(modifier = Modifier.height(48.dp))
        }
    }
}

@ThemePreviews
@Composable
private fun HeadphoneOtaNotReadyPreview() {
    QuantumTheme {
    }
}
