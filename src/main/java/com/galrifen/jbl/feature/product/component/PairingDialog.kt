/*
 * Wraps caller content in a design-system bottom sheet with rounded corners, 16dp side insets and
 * a 48dp bottom inset. The content sits in a full-width column that scrolls vertically, so tall
 * content stays reachable inside the sheet. Dismiss requests go straight through to the sheet.
 */
package com.galrifen.jbl.feature.product.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheet
import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheetDefaults
import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheetProperties

const val PRODUCT_IMAGE_SCALE = 0.67f

@Composable
fun PairingDialog(onDismissRequest: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    QuantumBottomSheet(
        onDismissRequest = onDismissRequest,
        shape = QuantumBottomSheetDefaults.roundedCornerShape,
        properties = QuantumBottomSheetProperties(false, false),
        windowInsets = {
            WindowInsets(
                left = 16.dp,
                top = 0.dp,
                right = 16.dp,
                bottom = 48.dp
            )
        }
    ) {
        // The scroll state is remembered, so the scroll position survives recomposition while the
        // sheet stays composed. Content runs with ColumnScope as receiver and stacks from the top,
        // start-aligned.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = content,
        )
    }
}
