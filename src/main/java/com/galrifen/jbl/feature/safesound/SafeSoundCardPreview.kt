/*
 * Renders SafeSoundCardContent in the Compose preview with the card switched on, a snackbar
 * callback that always returns true and a change callback that does nothing.
 */
package com.galrifen.jbl.feature.safesound

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
internal fun SafeSoundCardPreview() {
    SafeSoundCardContent(
        modifier = Modifier,
        state = SafeSoundCardViewModel.UiState(
            on = true,
        ),
        onShowSnackbar = remember { { _, _ -> true } },
        onCheckedChange = remember { {} },
    )
}
