/*
 * Shows an informational bottom sheet with a title, a message and one confirm button whose label
 * comes from the got_it string. Tapping the button and dismissing the sheet both call the same
 * onDismissRequest, so the caller only has to stop showing the dialog.
 */
package com.galrifen.jbl.core.ui.feature

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.R
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetConfirmDialog

@Composable
fun CardInfoDialog(
    title: String,
    message: String,
    onDismissRequest: () -> Unit,
) {
    // confirmButton takes a Pair of the button label and its click action.
    QuantumBottomSheetConfirmDialog(
        onDismissRequest = onDismissRequest,
        title = title,
        content = message,
        confirmButton = stringResource(R.string.got_it) to onDismissRequest,
    )
}

@ThemePreviews
@Composable
private fun CardInfoDialogPreview() {
    // The preview is wrapped in QuantumTheme so the sheet is drawn with the app's theme values.
    QuantumTheme {
        CardInfoDialog(
            title = "About AI Generator Margin Calls",
            message = "Margin call is a notice demanding an immediate deposit of additional capital or securities in a margin account to bring the account’s assets balance up to approved level.\n\norTherwise, the account’s positions or assets will be liquidated to bring the account back into line with minimum margin requirements.",
            onDismissRequest = {}
        )
    }
}
