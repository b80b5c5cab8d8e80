/*
 * Builds a bottom sheet dialog by passing styling and dismiss handling straight to
 * QuantumBottomSheet and laying out its body as a column. The column stacks an optional title bar,
 * the caller's content and a spacer sized to the system bars, so spacing stays consistent whatever
 * content is given.
 */
package com.galrifen.jbl.core.ui.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheet
import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheetDefaults
import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheetProperties
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

/**
 * Parameters from shape to properties go unchanged to QuantumBottomSheet; titleColor defaults to
 * the resolved contentColor, so a custom contentColor also recolours the title unless titleColor
 * is set.
 */
@Composable
fun QuantumBottomSheetDialog(
    onDismissRequest: () -> Unit,
    shape: Shape = QuantumBottomSheetDefaults.expandedShape,
    containerColor: Color = QuantumBottomSheetDefaults.containerColor,
    contentColor: Color = QuantumBottomSheetDefaults.contentColor,
    tonalElevation: Dp = QuantumBottomSheetDefaults.elevation,
    properties: QuantumBottomSheetProperties = QuantumBottomSheetProperties(),
    title: String? = null,
    titleColor: Color = contentColor,
    onCloseClick: (() -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
) {
    QuantumBottomSheet(
        onDismissRequest = onDismissRequest,
        shape = shape,
        containerColor = containerColor,
        contentColor = contentColor,
        tonalElevation = tonalElevation,
        properties = properties,
    ) {
        Column {
            // A title bar gets 8 dp of space below it; with no title, 24 dp of top space stands in
            // for the bar.
            if (title != null) {
                QuantumBottomSheetTopAppBar(title, onCloseClick, titleColor = titleColor)
                Spacer(modifier = Modifier.height(8.dp))
            } else {
                Spacer(modifier = Modifier.height(24.dp))
            }

            content?.invoke()

            // Adds bottom space equal to the system bars' bottom inset, keeping content clear of
            // the navigation area.
            Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
        }
    }
}

@ThemePreviews
@Composable
private fun QuantumBottomSheetDialogPreview() {
    QuantumTheme {
    }
}
