/*
 * Shows a modal progress dialog with a spinner and a "Measuring..." label that the user cannot
 * close; it disappears only when the caller stops composing LoadingDialog.
 */
package com.galrifen.jbl.feature.testing.screen.subscreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.galrifen.jbl.core.designsystem.theme.Dimen

@Composable
internal fun LoadingDialog() {
    // The empty onDismissRequest, together with both dismiss flags set to false, makes back
    // presses and taps outside do nothing, so the caller's composition alone decides how long the
    // dialog stays.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = true
        ),
        content = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Dimen.XXS)
            ) {
                // Clipping before applying the background makes the surface colour fill the medium
                // rounded shape instead of a square, and the padding applied after them insets the
                // content inside that rounded card.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(MaterialTheme.shapes.medium)
                        .background(MaterialTheme.colorScheme.surface)
                        .padding(Dimen.SpacingM),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(Dimen.M)
                ) {
                    // No progress value is passed, so the spinner runs indeterminately; its size
                    // reuses the Dimen.M that also spaces the column's children.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(Dimen.M),
                    )

                    Text(
                        text = "Measuring...",
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center
                    )
                }
            }
        },
    )
}
