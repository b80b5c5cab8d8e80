/*
 * Shows a bottom sheet titled with the fitting-tips string, with a themed preview that renders it
 * using a no-op callback.
 */
package com.galrifen.jbl.feature.asc.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetDialog
import com.galrifen.jbl.feature.asc.R

private const val IMAGE_ASPECT_RATIO = 1.6428572f

@Composable
fun EarCanalTestWearingTipsDialog(onDismissRequest: () -> Unit) {
    // The dismiss request and the close button both call onDismissRequest, so the caller controls
    // visibility and has to hide the sheet in either case.
    QuantumBottomSheetDialog(
        onDismissRequest = onDismissRequest,
        title = stringResource(R.string.how_to_fit_my),
        onCloseClick = onDismissRequest,
    ) {
    }
}

@ThemePreviews
@Composable
private fun EarCanalTestWearingTipsDialogPreview() {
    // Wrapping the preview in QuantumTheme lets theme lookups inside the sheet resolve.
    QuantumTheme {
        EarCanalTestWearingTipsDialog(onDismissRequest = {})
    }
}
