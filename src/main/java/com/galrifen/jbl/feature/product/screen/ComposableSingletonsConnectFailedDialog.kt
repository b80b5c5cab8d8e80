/*
 * Top-level composable lambdas for the connect-failed dialog: a centered instruction text, the
 * exit and retry button labels, and a preview of ConnectFailedDialog for a sample device with
 * no-op callbacks. Each is a top-level val, so every caller shares one instance. The button
 * lambdas take a RowScope receiver, so they fit content slots that lay out their children in a
 * row.
 */
package com.galrifen.jbl.feature.product.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.feature.product.R
import com.galrifen.jbl.feature.product.model.UnpairedDevice

/**
 * Padding is applied before fillMaxWidth, so the centered text fills the width minus a 16dp inset
 * on each side. It wraps to at most two lines, then ends with an ellipsis.
 */
internal val verifyOnHeadphonesText: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.verify_on_your_headphones),
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
    )
}

/**
 * The label comes from string resources, so it follows the device locale.
 */
internal val exitButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.exit))
}

internal val retryButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.retry))
}

// Preview content: the dialog for a sample device, with no-op callbacks.
internal val connectFailedDialogPreview: @Composable () -> Unit = {
    ConnectFailedDialog(
        UnpairedDevice(
            "00:00:00:00:00:00",
            "2126",
            0,
            "JBL Quantum650",
            "JBL Quantum650",
            UnpairedDevice.Status.Connecting,
        ),
        {},
        {},
    )
}
