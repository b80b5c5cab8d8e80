/*
 * Draws a checkbox-style toggle whose state is owned by the caller. A background icon always fills
 * the box, and a check icon is layered on top only while selected; both are tinted with the color
 * the colors object picks for the current selection. A click never changes state here: it reports
 * the negated value through onSelectedChange, so the caller must pass the new value back as
 * selected.
 */
package com.galrifen.jbl.feature.gesture.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.feature.gesture.R

@Composable
fun GestureQuantumRadio(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: GestureQuantumRadioColors = GestureQuantumRadioDefaults.colors(),
    selected: Boolean,
    onSelectedChange: (Boolean) -> Unit
) {
    val tintColor = colors.color(selected)
    Box(
        modifier = modifier.clickable(enabled = enabled) { onSelectedChange(!selected) },
        contentAlignment = Alignment.Center
    ) {
        Icon(
            modifier = Modifier.fillMaxSize(),
            painter = painterResource(id = R.drawable.icon_checkbox_bg),
            contentDescription = "background",
            tint = tintColor,
        )
        if (selected) {
            // The 3.dp padding insets the check mark inside the background shape.
            Icon(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(3.dp),
                painter = painterResource(id = R.drawable.icon_checkbox_checked),
                contentDescription = "icon",
                tint = tintColor,
            )

        }
    }
}
