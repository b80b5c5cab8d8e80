package com.galrifen.jbl.core.designsystem.component

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.ui.tooling.preview.Preview

/**
 * A meta annotation providing light theme and dark theme previews.
 *
 */
@Preview(
    widthDp = 380,
    name = "QuantumPreviewLight",
    group = "QuantumPreviewLight",
)
/**
 * The dark preview has the same width as the light one, so the two render comparably in separate
 * groups.
 */
@Preview(
    widthDp = 380,
    name = "QuantumPreviewDark",
    group = "QuantumPreviewDark",
    uiMode = UI_MODE_NIGHT_YES,
)
annotation class ThemePreviews
