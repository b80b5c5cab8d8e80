/*
 * Wraps the shared bottom-sheet confirm dialog: the confirm button calls onTurnOnGPS, while both
 * the cancel button and any outside dismissal go to onDismissRequest, so the caller handles both
 * exits in one place.
 */
package com.galrifen.jbl.feature.product.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetConfirmDialog
import com.galrifen.jbl.feature.product.R

/**
 * Asks to turn on location services, which Bluetooth discovery needs below Android 12.
 */
@Composable
fun LocationOffDialog(
    onDismissRequest: () -> Unit,
    onTurnOnGPS: () -> Unit,
) {
    QuantumBottomSheetConfirmDialog(
        onDismissRequest = onDismissRequest,
        title = stringResource(R.string.location),
        content = stringResource(R.string.turn_on_gps_to),
        confirmButton = stringResource(R.string.turn_on) to onTurnOnGPS,
        dismissButton = stringResource(R.string.cancel) to onDismissRequest,
    )
}
