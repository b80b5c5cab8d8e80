/*
 * Shows a confirmation dialog inside a QuantumBottomSheet, stacking an optional title bar, body
 * text, a filled confirm button and an outlined dismiss button from top to bottom. The String
 * overload turns its text into an AnnotatedString and passes every other argument unchanged to the
 * AnnotatedString overload, which does all the layout. Each optional part is drawn only when its
 * argument is non-null, and the gap above each part is fixed, apart from the top gap, which
 * depends on whether a title is present. A theme preview renders every part at once.
 */
package com.galrifen.jbl.core.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheet
import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheetDefaults
import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheetProperties
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumOutlinedButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * Here content has no default, so a call that leaves content out resolves to the AnnotatedString
 * overload instead.
 */
@Composable
fun QuantumBottomSheetConfirmDialog(
    onDismissRequest: () -> Unit,
    shape: Shape = QuantumBottomSheetDefaults.expandedShape,
    containerColor: Color = QuantumBottomSheetDefaults.containerColor,
    contentColor: Color = QuantumBottomSheetDefaults.contentColor,
    tonalElevation: Dp = QuantumBottomSheetDefaults.elevation,
    properties: QuantumBottomSheetProperties = QuantumBottomSheetProperties(),
    title: String? = null,
    content: String?,
    confirmButton: Pair<String, () -> Unit>? = null,
    dismissButton: Pair<String, (() -> Unit)?>? = null,
) {

    // A null content stays null, so the body section below is skipped; non-null text becomes an
    // AnnotatedString with no style spans.
    QuantumBottomSheetConfirmDialog(
        onDismissRequest = onDismissRequest,
        shape = shape,
        containerColor = containerColor,
        contentColor = contentColor,
        tonalElevation = tonalElevation,
        properties = properties,
        title = title,
        content = content?.let { buildAnnotatedString { append(it) } },
        confirmButton = confirmButton,
        dismissButton = dismissButton,

        )

}

@Composable
fun QuantumBottomSheetConfirmDialog(
    onDismissRequest: () -> Unit,
    shape: Shape = QuantumBottomSheetDefaults.expandedShape,
    containerColor: Color = QuantumBottomSheetDefaults.containerColor,
    contentColor: Color = QuantumBottomSheetDefaults.contentColor,
    tonalElevation: Dp = QuantumBottomSheetDefaults.elevation,
    properties: QuantumBottomSheetProperties = QuantumBottomSheetProperties(),
    title: String? = null,
    content: AnnotatedString? = null,
    confirmButton: Pair<String, () -> Unit>? = null,
    dismissButton: Pair<String, (() -> Unit)?>? = null,
) {
    QuantumBottomSheet(
        onDismissRequest = onDismissRequest,
        shape = shape,
        containerColor = containerColor,
        contentColor = contentColor,
        tonalElevation = tonalElevation,
        properties = properties,
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // With a title, the top bar also receives onDismissRequest and is followed by
                // 12dp; without one, a 24dp gap replaces it. With no title but with content, this
                // gives 24 + 12 = 36dp above the text.
                title?.let {
                    QuantumBottomSheetTopAppBar(it, onDismissRequest)
                    Spacer(Modifier.height(12.dp))
                } ?: Spacer(Modifier.height(24.dp))

                content?.let {
                    Spacer(Modifier.height(12.dp))

                    // The body text is centred across the full width, inset 16dp on each side,
                    // which is narrower than the 32dp inset of the buttons.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = (0).dp, horizontal = (16).dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            /* text = */ it,
                            style = QuantumTheme.typography.body2Light,
                        )
                    }
                }

                // The confirm callback is passed straight to onClick, and onDismissRequest is not
                // called here, so closing the sheet after confirming is left to the callback.
                confirmButton?.let {
                    Spacer(Modifier.height(52.dp))

                    QuantumButton(
                        /* onClick = */ it.second,
                        /* modifier = */ Modifier
                            .padding(vertical = (0).dp, horizontal = (32).dp)
                            .fillMaxWidth()
                            .height((48).dp),
                    ) {
                        Text(
                            /* text = */ it.first,
                        )
                    }
                }

                dismissButton?.let {

                    Spacer(Modifier.height(16.dp))

                    // The dismiss action is nullable, so it is wrapped in a lambda: with a null
                    // action the button still shows and takes clicks but does nothing, and it does
                    // not call onDismissRequest.
                    QuantumOutlinedButton(
                        /* onClick = */ { it.second?.invoke() },
                        modifier =
                            Modifier
                                .padding(vertical = (0).dp, horizontal = (32).dp)
                                .fillMaxWidth()
                                .height((48).dp),
                    ) {
                        Text(
                            /* text = */ it.first,
                            style = QuantumTheme.typography.body1,
                        )
                    }
                }



                // A fixed 24dp bottom margin is followed by a spacer as tall as the bottom system
                // bar inset, which keeps the last button above the navigation bar.
                Spacer(Modifier.height(24.dp))
                Spacer(
                    modifier = Modifier
                        .windowInsetsBottomHeight(
                            WindowInsets.systemBars
                        )
                )
            }
        }
    )
}


/**
 * Renders the String overload with every optional part set, so all spacings show together under
 * each preview theme.
 */
@Composable
@ThemePreviews
private fun QuantumBottomSheetConfirmDialogPreview() {
    QuantumTheme {
        QuantumBottomSheetConfirmDialog(
            onDismissRequest = {},
            properties = QuantumBottomSheetDefaults.properties(),
            title = "Title",
            content = "Content",
            confirmButton = "Confirm" to {},
            dismissButton = "Dismiss" to {},
        )
    }
}
