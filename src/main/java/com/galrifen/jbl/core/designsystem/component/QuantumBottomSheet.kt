/*
 * Wraps Material3's ModalBottomSheet with the design system's shape, colors, elevation and insets,
 * and maps its own properties onto Material's.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * Modal sheet that slides up from the bottom over a scrim and opens fully expanded. A tap on the
 * scrim, a swipe down or back asks [onDismissRequest], as [properties] allow.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QuantumBottomSheet(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = QuantumBottomSheetDefaults.expandedShape,
    containerColor: Color = QuantumBottomSheetDefaults.containerColor,
    contentColor: Color = QuantumBottomSheetDefaults.contentColor,
    tonalElevation: Dp = QuantumBottomSheetDefaults.elevation,
    properties: QuantumBottomSheetProperties = QuantumBottomSheetProperties(),
    windowInsets: @Composable () -> WindowInsets = { QuantumBottomSheetDefaults.windowInsets },
    content: @Composable ColumnScope.() -> Unit,
) {
    // The sheet state skips the partially expanded stop. No drag handle is drawn, and the scrim
    // color is fixed from the defaults rather than taken as a parameter. The Material properties
    // are built from three fields: securePolicy, dismissOnBackPress and dismissOnClickOutside. The
    // windowInsets lambda becomes the content insets.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        shape = shape,
        containerColor = containerColor,
        contentColor = contentColor,
        tonalElevation = tonalElevation,
        scrimColor = QuantumBottomSheetDefaults.scrimColor,
        dragHandle = null,
        contentWindowInsets = windowInsets,
        properties = androidx.compose.material3.ModalBottomSheetProperties(
            securePolicy = properties.securePolicy,
            shouldDismissOnBackPress = properties.dismissOnBackPress,
            shouldDismissOnClickOutside = properties.dismissOnClickOutside,
        ),
        content = content,
    )
}
