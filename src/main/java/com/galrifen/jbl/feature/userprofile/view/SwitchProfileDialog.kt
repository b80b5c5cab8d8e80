/*
 * Shows a bottom sheet that asks the user to confirm a choice, with a message, a "remember"
 * checkbox and two stacked buttons. SwitchProfileDialog supplies the checkbox and button labels
 * from string resources and hands everything to the private layout function. The checked state is
 * hoisted: the sheet only reports toggles through onCheckedChange, so the caller must feed the new
 * value back as checked for the checkbox to change. Closing the sheet or tapping the top bar's
 * close icon calls onDismissRequest, which is separate from the outlined button's callback.
 */
package com.galrifen.jbl.feature.userprofile.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheet
import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheetDefaults
import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheetProperties
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumCheckbox
import com.galrifen.jbl.core.designsystem.component.QuantumOutlinedButton
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.core.ui.R
import com.galrifen.jbl.core.ui.component.QuantumBottomSheetTopAppBar

/**
 * Each button label is paired with a new lambda that calls the caller's callback at click time, so
 * the layout function only sees label-and-action pairs.
 */
@Composable
fun SwitchProfileDialog(
    onDismissRequest: () -> Unit,
    title: String,
    content: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    confirmButton: () -> Unit,
    dismissButton: () -> Unit,
) {
    QuantumBottomSheetConfirmDialog(
        onDismissRequest = onDismissRequest,
        title = title,
        content = content,
        checked = checked,
        checkboxText = stringResource(R.string.remember_my_choice_and),
        onCheckedChange = onCheckedChange,
        confirmButton = stringResource(R.string.save) to { confirmButton() },
        dismissButton = stringResource(R.string.discard_changes) to { dismissButton() }
    )
}

/**
 * Styling parameters default to the bottom sheet defaults and the theme's fg1 color; the only
 * caller here relies on all of these defaults.
 */
@Composable
private fun QuantumBottomSheetConfirmDialog(
    onDismissRequest: () -> Unit,
    title: String,
    content: String,
    checked: Boolean,
    checkboxText: String,
    onCheckedChange: (Boolean) -> Unit,
    confirmButton: Pair<String, () -> Unit>,
    dismissButton: Pair<String, () -> Unit>,
    shape: Shape = QuantumBottomSheetDefaults.expandedShape,
    containerColor: Color = QuantumBottomSheetDefaults.containerColor,
    contentColor: Color = QuantumTheme.colorScheme.fg1,
    tonalElevation: Dp = QuantumBottomSheetDefaults.elevation,
    properties: QuantumBottomSheetProperties = QuantumBottomSheetProperties(),
) {
    // onDismissRequest is given both to the sheet, for its own dismiss gestures, and to the top
    // bar's close icon below, so both paths end in the same callback.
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
                QuantumBottomSheetTopAppBar(title = title, onCloseClick = onDismissRequest)
                // Together with the next spacer, this leaves a 24dp gap under the top bar.
                Spacer(modifier = Modifier.height(12.dp))
                Spacer(modifier = Modifier.height(12.dp))
                // The box spans the full width minus 16dp on each side and centers the message, so
                // a short message sits in the middle and a long one wraps inside that width.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = content,
                        style = QuantumTheme.typography.body2Light,
                    )
                }

                Spacer(modifier = Modifier.height(12.dp))

                // The whole row is clickable and passes the negation of the current value, so with
                // checked = false a tap on the label calls onCheckedChange(true), just as tapping
                // the checkbox does.
                Row(
                    modifier = Modifier
                        .clickable { onCheckedChange(!checked) }
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    QuantumCheckbox(checked = checked, onCheckedChange = onCheckedChange)
                    Spacer(modifier = Modifier.width(12.dp))
                    // A weight of 1f gives the label whatever width the checkbox and spacers
                    // leave, so long text wraps instead of pushing the trailing spacer off the
                    // row.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = checkboxText,
                        color = QuantumTheme.colorScheme.fg1,
                        style = QuantumTheme.typography.body2,
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                }

                Spacer(modifier = Modifier.height(52.dp))
                // The padding comes before fillMaxWidth, so the button spans the width minus 64dp
                // and is 48dp tall.
                QuantumButton(
                    modifier = Modifier
                        .padding(horizontal = 32.dp)
                        .fillMaxWidth()
                        .height(48.dp),
                    onClick = confirmButton.second,
                    content = {
                        Text(text = confirmButton.first)
                    },
                )
                Spacer(modifier = Modifier.height(16.dp))

                // This button has the same size as the one above, and its label uses the body1
                // style.
                QuantumOutlinedButton(
                    modifier = Modifier
                        .padding(horizontal = 32.dp)
                        .fillMaxWidth()
                        .height(48.dp),
                    onClick = { dismissButton.second() },
                    content = {
                        Text(
                            text = dismissButton.first,
                            style = QuantumTheme.typography.body1
                        )
                    },
                )

                Spacer(modifier = Modifier.height(24.dp))

                // This spacer's height equals the system bars' bottom inset, which keeps the
                // buttons above the navigation bar.
                Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
            }
        }
    )
}
