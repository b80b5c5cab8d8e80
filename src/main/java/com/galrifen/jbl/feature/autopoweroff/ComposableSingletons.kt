/*
 * Holds a preview composable that renders AutoPowerOffContent with a default card UiState and two
 * empty callbacks, nested under an object per screen file.
 */
package com.galrifen.jbl.feature.autopoweroff

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsPreviews {

    object AutoPowerOffScreenKt {
        // Preview content: default card state with no-op callbacks
        internal val autoPowerOffContentPreview = @Composable {
            AutoPowerOffContent(
                Modifier,
                AutoPowerOffCardViewModel.UiState(),
                {},
                {}
            )
        }
    }
}
